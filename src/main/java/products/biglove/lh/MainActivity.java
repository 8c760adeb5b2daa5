/*
 * Shows one LH notice list, either rental or sale depending on the MODE extra, and fetches it page
 * by page with POST requests on a background thread. Get_list builds the form body from page and
 * KeyFild, and Get_HttpPost sends it while a loading dialog is shown. The main-thread handler then
 * parses the JSON rows into the adapter. Scrolling to the end loads another page only when the
 * last answer held at least LOAD_CNT rows. Choosing a region or a search resets the list to page
 * one first, and choosing a type or menu item replaces this screen with another list.
 */
package products.biglove.lh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First screen: the LH rental (MODE 1) or sale (MODE 2) notices, loaded page by page from the
 * server over a POST request and shown through AdapterMine.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    // "MODE" 값 (1 : 임대, 2 : 분양)
    final static int TAG_GET_LIST = 1;
    /**
     * Also serves as the MODE value for sale lists, which is why onCreate and Open_type compare
     * and send it as a mode.
     */
    final static int TAG_GET_DETAIL = 2;

    /**
     * These tags tell DialogSingle which list a pick came from, so the same dialog code serves
     * both regions and housing types.
     */
    static final int TAG_LOCATION = 10;
    static final int TAG_TYPE = 13;
    /**
     * Page size: an answer with at least this many rows lets the next scroll to the end fetch
     * another page.
     */
    static final int LOAD_CNT = 10;

    int mode = TAG_GET_LIST;
    /**
     * onCreate replaces this with the sale list address when MODE is 2, and every later fetch uses
     * this value.
     */
    String url_list = Sionhon.URL_GET_LIST;

    ArrayList<list_cell> arr_list;
    /**
     * One-based page number sent with each request. It goes back to 1 whenever the region or
     * search changes.
     */
    int page = 1;
    // "" 이면 지역 전체, 아니면 locationList 의 index
    String KeyFild = "";
    /**
     * Search text with its spaces removed. reset_data shows it in the header title.
     */
    String KeyWord = "";

    Button btnsearch;
    Button btnlocation;
    Button btntype;
    /**
     * Paging gate: the handler sets it after a full page, and the scroll listener clears it before
     * each next-page fetch, so one run of scroll events starts at most one request.
     */
    boolean can_load_more = false;

    /**
     * A region's position in this list is its code: position 0 clears KeyFild, and any other
     * position is posted as its number.
     */
    ArrayList locationList = new ArrayList();
    /**
     * The order here must match Open_type's indices, because the picked position is passed
     * straight to it.
     */
    ArrayList typeList = new ArrayList();

    ListView list;
    AdapterMine adapter;
    ProgressDialog progress;
    TextView tv_title;

    /**
     * The handler is created with the activity on the main thread, so the worker thread's answer
     * is parsed and added to the adapter on the UI thread. An empty body means the request failed
     * or did not return 200, and it shows "ERROR". A body that is not JSON or has no status field
     * is only logged, and the list is then redrawn as it stands.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.obj.toString().length() > 0) {
                try {
                    JSONObject root = new JSONObject(msg.obj.toString());
                    if(root.get("status").equals("success")) {
                        JSONArray arr = root.getJSONArray("data");

                        for (int i = 0; i < arr.length(); i++) {
                            JSONArray row = arr.getJSONArray(i);
                            // Rows need at least five fields: a four-field row is dropped, while a
                            // five-field row is added with an empty sixth field, because optString
                            // returns "" when the index is absent.
                            if(row.length() > 4) {
                                adapter.add(new list_cell(
                                        row.get(0).toString(),   //gubun
                                        row.get(1).toString(),   //date
                                        row.get(2).toString(),   //지역
                                        row.get(3).toString(),   //제목
                                        row.get(4).toString(),  //SEQ
                                        row.optString(5),
                                        row.get(3).toString(),   //title
                                        ""));     //ad
                            }
                        }

                        // This counts every row received, including skipped short ones. So ten
                        // rows with one of them dropped still allow a next page, while nine rows
                        // end paging.
                        if(arr.length() >= LOAD_CNT) {
                            can_load_more = true;
                        }
                    } else {
                        // Any status other than "success" shows the no-data toast and leaves the
                        // list as it was.
                        Toast.makeText(getApplicationContext(), "데이타가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // MODE 2 switches to the sale address and titles. Any other value, or no extra at all,
        // keeps the rental list.
        mode = intent.getIntExtra("MODE", TAG_GET_LIST);
        String title = "LH 임대주택";
        if(mode == TAG_GET_DETAIL) {
            url_list = Sionhon.URL_GET_LIST_BUNYANG;
            title = "LH 분양주택";
        }
        setTitle(title);

        // 지역 버튼
        btnlocation = (Button) findViewById(R.id.button_location);
        btnlocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogSingle(locationList,TAG_LOCATION);
            }
        });

        // 검색
        btnsearch = (Button) findViewById(R.id.button_search);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                show_alert();
            }
        });

        // 주택 유형
        typeList.add("LH 임대주택");
        typeList.add("LH 분양주택");
        typeList.add("LH 신혼희망타운");
        typeList.add("아파트투유");

        btntype = (Button) findViewById(R.id.button_type);
        btntype.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogSingle(typeList,TAG_TYPE);
            }
        });
        // The type button starts out labelled with the current list's title.
        btntype.setText(title);

        //리스트뷰
        list = (ListView) findViewById(R.id.listView);
        list.setOnItemClickListener(this);

        //지역
        locationList.add("지역 전체");
        locationList.add("전국");
        locationList.add("서울특별시");
        locationList.add("부산광역시");
        locationList.add("대구광역시");
        locationList.add("인천광역시");
        locationList.add("광주광역시");
        locationList.add("대전광역시");
        locationList.add("울산광역시");
        locationList.add("세종특별자치시");
        locationList.add("경기도");
        locationList.add("강원도");
        locationList.add("충청북도");
        locationList.add("충청남도");
        locationList.add("전라북도");
        locationList.add("전라남도");
        locationList.add("경상북도");
        locationList.add("경상남도");
        locationList.add("제주특별자치도");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.VISIBLE);

        // 맨위 텍스트
        tv_title = (TextView) findViewById(R.id.textView_title);

        arr_list = new ArrayList<list_cell>();
        adapter = new AdapterMine(this, R.layout.row, arr_list);
        list.setAdapter(adapter);

        // reset_data must run after the adapter and the header view exist, because it clears
        // arr_list and writes the header.
        reset_data();

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires once the last row is visible. can_load_more is cleared first so that
                // repeated onScroll calls cannot request the same page twice before the answer
                // arrives.
                if(firstVisibleItem + visibleItemCount == totalItemCount && can_load_more) {
                    can_load_more = false;
                    page++;
                    Get_list(url_list, TAG_GET_LIST);
                }
            }
        });

        Get_list(url_list, TAG_GET_LIST);
    }

    /**
     * Asks for a search word. Either button resets paging and refetches page 1. The reset button
     * also clears the word and restores the button's label and colour.
     */
    public void show_alert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("검색");
        alert.setMessage("검색어를 입력하세요");
        final EditText input = new EditText(this);

        alert.setView(input);
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

        alert.setPositiveButton("검색", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Spaces are stripped, so "a b c" is stored as "abc".
                KeyWord = input.getText().toString().replace(" ", "");
                btnsearch.setBackgroundColor(Color.argb(255,50,14,255));
                reset_data();
                Get_list(url_list, TAG_GET_LIST);
            }
        });

        alert.setNegativeButton("검색어 초기화", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyWord = "";
                btnsearch.setText("검색");
                btnsearch.setBackgroundColor(Color.argb(255,107,134,255));
                reset_data();
                Get_list(url_list, TAG_GET_LIST);
            }
        });

        alert.show();
    }

    /**
     * Clears the loaded rows and the paging state before a new first-page fetch, then rebuilds the
     * header from KeyFild and KeyWord. With both set the header reads "KeyFild > KeyWord", for
     * example "3 > abc". With only one set it shows that one, and with neither it is empty.
     */
    public void reset_data() {
        page = 1;
        // Removing the list's own elements from it empties arr_list in place.
        arr_list.removeAll(arr_list);
        can_load_more = false;
        list.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();

        String title = KeyFild;
        if(KeyWord.length() > 0) {
            if(title.length() > 0) {
                title = String.format("%s > %s", title, KeyWord);
            } else {
                title = KeyWord;
            }
        }

        tv_title.setText(title);
    }

    // 목록 데이터 요청
    private void Get_list(String url, int LinkTag) {
        // For example, the second page of region 10 gives "page=2&location=10". The location value
        // is empty for all regions.
        String postData = "page=" + page + "&location=" + KeyFild;
        Get_HttpPost(postData, url, LinkTag);
    }

    /**
     * Sends the request on a new thread. The loading dialog is opened and closed through
     * runOnUiThread, and the body reaches the UI only through handler. The sequence is: show the
     * dialog, post the request, deliver the body, dismiss the dialog.
     */
    public void Get_HttpPost(final String postData, final String link, final int tag) {
        Thread t = new Thread() {
            public void run()
            {
                try
                {
                    // 로딩창 처리
                    runOnUiThread(new Runnable(){
                        public void run() {
                            // A dialog still open from an earlier request is closed first, so only
                            // one is on screen at a time.
                            if(progress != null)
                                progress.dismiss();

                            // The dialog can be cancelled with the back key. Cancelling only hides
                            // it and does not stop the request.
                            progress = ProgressDialog.show(MainActivity.this, "", "Loading...", true, true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if(progress != null)
                                        progress.dismiss();
                                }
                            });
                        }
                    });

                    URL url = new URL(link);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches (false);
                    conn.setConnectTimeout(10000); //최대 10초로 설정.
                    conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;");

                    OutputStream os = conn.getOutputStream();
                    // The body is written as UTF-8 without URL encoding. The values Get_list sends
                    // are digits or empty, so they need none.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                    writer.write(postData);
                    writer.flush();
                    writer.close();
                    os.close();

                    conn.connect();

                    final StringBuilder sb = new StringBuilder();
                    // Any status other than 200 leaves sb empty, and the handler then reports that
                    // as "ERROR".
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line + "\n");
                        }
                        bufferedReader.close();
                    }

                    conn.disconnect();
                    try {
                        //php -> json 데이터
                        String document = sb.toString().replace("\u00a0", "");

                        // 응답을 핸들러로 전달
                        Message msg = handler.obtainMessage();
                        msg.obj = document.trim();
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // 로딩창 처리
                    runOnUiThread(new Runnable(){
                        public void run() {
                            try {
                                // Setting progress to null means the next request's check does not
                                // try to dismiss this dialog again.
                                if(progress != null){
                                    progress.dismiss();
                                    progress = null;
                                }
                            } catch (Exception ex) {
                                if(progress != null)
                                    progress.dismiss();
                            }
                        }
                    });
                }

                catch(MalformedURLException ex)
                {
                    ex.printStackTrace();
                }

                catch(IOException ex)
                {
                    ex.printStackTrace();
                    // A failed request reaches the handler as an empty body, which it reports as
                    // "ERROR", and the loading dialog is closed.
                    Message msg = handler.obtainMessage();
                    msg.obj = "";
                    msg.arg1 = tag;
                    handler.sendMessage(msg);
                    runOnUiThread(new Runnable(){
                        public void run() {
                            if(progress != null){
                                progress.dismiss();
                                progress = null;
                            }
                        }
                    });
                }
            }

        };  // Thread end

        t.start();
    }

    // 리스트 뷰 클릭시 상세 화면으로 가는 부분
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped row to DetailNew. GUBUN carries the list mode as text, for example "2"
        // for sale lists.
        Intent intent = new Intent(getApplicationContext() , DetailNew.class);
        intent.putExtra("TITLE", arr_list.get(position).GET_STR4());
        intent.putExtra("DATE", arr_list.get(position).GET_STR2());
        intent.putExtra("GUBUNSTR", arr_list.get(position).GET_STR1());
        intent.putExtra("SEQ", arr_list.get(position).GET_STR5());
        intent.putExtra("GUBUN", "" + mode);
        intent.putExtra("LOCATION", arr_list.get(position).GET_STR3());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // 메뉴의 아이템을 선택하였을 때 호출되는 콜백 메서드
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item maps to the same index that the type dialog uses for Open_type.
        int id = item.getItemId();

        if (id == R.id.action_imdaenew) {
            Open_type(0);
            return true;
        }
        if (id == R.id.action_bunyangnew) {
            Open_type(1);
            return true;
        }
        if (id == R.id.action_sinhon) {
            Open_type(2);
            return true;
        }
        if (id == R.id.action_apttou) {
            Open_type(3);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // typeList 의 index 로 화면 이동
    private void Open_type(int index) {
        // Starts the chosen list and finishes this one, so switching types replaces the screen
        // instead of stacking it. Index 0 is rental, 1 is sale, 2 is Sionhon, and any other index
        // is Apttu.
        Intent intent;
        if(index == 0) {
            intent = new Intent(getApplication() , MainActivity.class);
            intent.putExtra("MODE", TAG_GET_LIST);
        } else if(index == 1) {
            intent = new Intent(getApplication() , MainActivity.class);
            intent.putExtra("MODE", TAG_GET_DETAIL);
        } else if(index == 2) {
            intent = new Intent(getApplication() , Sionhon.class);
        } else {
            intent = new Intent(getApplication() , Apttu.class);
        }
        startActivity(intent);
        finish();
    }

    // 목록에서 하나 선택하기 (지역 / 주택 유형)
    private void DialogSingle(List<String> list, final int tag){
        // The dialog opens with nothing checked (-1). Any tap acts at once and then closes it.
        final String[] items = list.toArray(new String[list.size()]);

        AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);

        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                if(tag == TAG_LOCATION) {
                    btnlocation.setText(locationList.get(index).toString());
                    // Position 0 means all regions and sends an empty location. Position 10, for
                    // example, sends "location=10".
                    if(index == 0) {
                        KeyFild = "";
                    } else {
                        KeyFild = "" + index;
                    }
                    // This is the same reset as reset_data, except that the header title is not
                    // rebuilt.
                    page = 1;
                    arr_list.removeAll(arr_list);
                    can_load_more = false;
                    MainActivity.this.list.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    Get_list(url_list, TAG_GET_LIST);
                } else if(tag == TAG_TYPE) {
                    Open_type(index);
                }

                dialog.dismiss();
            }
        });

        ab.show();
    }
}
