/*
 * Shows a paged, searchable list of housing announcements fetched by HTTP POST, and opens a detail
 * screen when a row is tapped. onCreate fills the picker lists, wires the buttons and list, then
 * calls Get_list. Get_list builds the form body from page and KeyFild and hands it to
 * Get_HttpPost, whose worker thread posts it and passes the trimmed response text to handler on
 * the main thread; handler parses the JSON rows into list_cell items for AddaterMine. Paging state
 * lives in page and can_load_more: handler sets the flag after a full page, and the scroll
 * listener clears it, bumps page and requests the next page. Choosing a region or a search keyword
 * resets page, the list and the title before refetching, while choosing another housing type
 * starts a different activity and finishes this one.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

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

public class Sionhon extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * These values are the request tag carried in Message.arg1 and also the MODE extra sent to
     * MainActivity: TAG_GET_LIST goes with the rental entry, TAG_GET_DETAIL with the sale entry.
     */
    final static int TAG_GET_LIST = 1;
    final static int TAG_GET_DETAIL = 2;

    /**
     * API_VERSION is a compile-time constant, so these URLs can refer to it before its declaration
     * and still get its text.
     */
    static final String URL_GET_DETAIL = "http://housing-feed.example/lh/" + Sionhon.API_VERSION +"/get_detail.php";
    static final String URL_GET_LIST_SINHON = "http://housing-feed.example/lh/" + Sionhon.API_VERSION +"/get_list_sinhon.php";
    static final String URL_GET_LIST = "http://housing-feed.example/lh/" + Sionhon.API_VERSION +"/get_list_imdae.php";

    /**
     * Filled from the MODE extra in onCreate, with TAG_GET_LIST when the extra is absent.
     */
    int mode = 1;
    static final String URL_GET_LIST_BUNYANG = "http://housing-feed.example/lh/" + Sionhon.API_VERSION +"/get_list_bun.php";

    /**
     * DialogSingle compares its tag with TAG_LOCATION and TAG_TYPE to decide what the chosen index
     * means.
     */
    static final int TAG_LOCATION = 10;
    static final int TAG_YEAR = 11;
    static final int TAG_MONTH = 12;
    static final int TAG_TYPE = 13;

    /**
     * The backing list of the adapter: adapter.add appends to it, and reset_data and DialogSingle
     * empty it directly, then call notifyDataSetChanged.
     */
    ArrayList<list_cell> arr_list;

    /**
     * page is 1-based. A response holding at least LOAD_CNT rows allows the next page: 10 rows
     * enables a page 2 request, while 7 rows leaves can_load_more false, so scrolling fetches
     * nothing more.
     */
    int page = 1;
    static final int LOAD_CNT = 10;
    /**
     * Empty for all regions, otherwise the decimal index of the chosen locationList entry, sent as
     * the location form field.
     */
    String KeyFild = "";
    String SchYear = "";
    String SchMonth = "";
    String KeyWord = "";

    Button btnsearch;
    Button btnlocation;
    /**
     * Blocks paging until a full page has arrived. The scroll listener clears it before each
     * request.
     */
    boolean can_load_more = false;

    /**
     * Raw lists that are passed to DialogSingle as List<String>, so they must hold only strings.
     * Their positions carry meaning, because DialogSingle acts on the index.
     */
    ArrayList locationList = new ArrayList();
    ArrayList yearlist = new ArrayList();
    ArrayList momthList = new ArrayList();
    ArrayList typeList = new ArrayList();

    ListView list;
    AddaterMine adapter;
    ProgressDialog progress;
    Button btntype;

    TextView tv_title;
    LinearLayout adView_bun;
    boolean adopend = false;

    TextView textViewintro;

    private static final String APP_CODE = "YOUR_APP_CODE";
    static final String API_VERSION = "2018-12-28";
    private InterstitialAd interstitialAd;
    private static final String LOGTAG = "TESTAD";
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change the
     * adapter and show toasts. It receives the response text in msg.obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty body means the request failed with an IOException or returned a status
            // other than 200, because in both cases nothing was appended to sb.
            if(msg.obj.toString().length() > 0) {
                try {
                    JSONObject root = new JSONObject(msg.obj.toString());
                    // The expected shape is {"status":"success","data":[[...],...]}. A missing
                    // "status" makes get throw, so the catch prints the trace and the list is
                    // still refreshed below.
                    if(root.get("status").equals("success")) {
                        JSONArray arr = root.getJSONArray("data");

                        for (int i = 0; i < arr.length(); i++) {
                            JSONArray row = arr.getJSONArray(i);
                            // Rows with fewer than five fields are skipped, but they still count
                            // in arr.length() for the page-size check.
                            if(row.length() > 4) {
                                // Field 3 fills both STR4 and STR7, and a missing field 5 leaves
                                // STR6 "". The last argument "" leaves the cell marked as not an ad.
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

                        // Compares the raw row count, including skipped rows, with LOAD_CNT.
                        // Example: 10 rows, 2 of them too short, still enable the next page.
                        if(arr.length() >= LOAD_CNT) {
                            can_load_more = true;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "데이타가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse exception, so rows added before the failure still
                // appear.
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
        setTitle("LH 임대주택");

        // 지역 버튼
        btnlocation = (Button) findViewById(R.id.button_location);
        btnlocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogSingle(locationList,TAG_LOCATION);
            }
        });

        // 주택 유형
        typeList.add("LH 임대주택");
        // DialogSingle depends on this order: index 0 and index 1 open MainActivity with
        // TAG_GET_LIST and TAG_GET_DETAIL, index 3 opens Apttu, and index 2 is this screen.
        typeList.add("LH 분양주택");
        typeList.add("LH 신혼희망타운");
        typeList.add("아파트투유");


        btntype = (Button) findViewById(R.id.button_type);
        btntype.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogSingle(typeList,TAG_TYPE);
            }
        });
        // Labels the type button with the entry that this activity shows.
        btntype.setText("LH 신혼희망타운");

        //리스트뷰
        list = (ListView) findViewById(R.id.listView);
        list.setOnItemClickListener(this);

        //지역
        locationList.add("지역 전체");
        // The position in this list becomes the location code: index 0 sends an empty location, 전국
        // sends "1", 서울특별시 sends "2", and 제주특별자치도 sends "18".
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

        // 검색
        btnsearch = (Button) findViewById(R.id.button_search);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                show_alert();
            }
        });

        // 년도
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Makes the filter row visible.
        linearLayout.setVisibility(View.VISIBLE);

        yearlist.add("전체");
        yearlist.add("2020");
        yearlist.add("2019");
        yearlist.add("2018");
        yearlist.add("2017");
        yearlist.add("2016");
        yearlist.add("2015");
        yearlist.add("2014");
        yearlist.add("2013");
        yearlist.add("2012");
        yearlist.add("2011");
        yearlist.add("2010");
        yearlist.add("2009");
        yearlist.add("2008");
        yearlist.add("2007");
        yearlist.add("2006");
        yearlist.add("2005");
        yearlist.add("2004");
        yearlist.add("2003");
        yearlist.add("2002");
        yearlist.add("2001");


        // 달
        momthList.add("전체");
        momthList.add("1");
        momthList.add("2");
        momthList.add("3");
        momthList.add("4");
        momthList.add("5");
        momthList.add("6");
        momthList.add("7");
        momthList.add("8");
        momthList.add("9");
        momthList.add("10");
        momthList.add("11");
        momthList.add("12");


        // 맨위 텍스트
        tv_title = (TextView) findViewById(R.id.textView_title);

        // The adapter must exist before reset_data runs, because reset_data empties arr_list and
        // calls adapter.notifyDataSetChanged.
        arr_list = new ArrayList<list_cell>();
        adapter = new AddaterMine(this, R.layout.row, arr_list);
        list.setAdapter(adapter);

        // With every filter still empty, this also clears the title text.
        reset_data();

        adView_bun = (LinearLayout) findViewById(R.id.adView_bun);

        Intent intent = getIntent();
        mode = intent.getIntExtra("MODE", TAG_GET_LIST);

        // onScroll fires often, so the condition needs both the last item visible and the flag
        // set. Example: 10 items, first visible 4, visible count 6 gives 4 + 6 = 10, so page 2 is
        // requested. An empty list gives 0 + 0 == 0, but the flag is false, so nothing is fetched.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(firstVisibleItem + visibleItemCount == totalItemCount && can_load_more) {
                    // Clearing the flag first stops repeated scroll callbacks from firing more
                    // requests while one is pending. handler sets it again only after a full page
                    // arrives.
                    can_load_more = false;
                    page++;
                    Get_list(URL_GET_LIST_SINHON, TAG_GET_LIST);
                }
            }
        });

        // The first request goes out with page 1 and no location.
        Get_list(URL_GET_LIST_SINHON, TAG_GET_LIST);
        setTitle("LH 신혼희망");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Asks for a search word. "검색" stores the text with every space removed, so "행복 주택" becomes
     * "행복주택", highlights the button, resets and refetches. "검색어 초기화" clears the word, restores the
     * button and refetches.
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
                String value = input.getText().toString();
                KeyWord = value;
                KeyWord = KeyWord.replace(" ", "");
                btnsearch.setBackgroundColor(Color.argb(255,50,14,255));
                reset_data();
                Get_list(URL_GET_LIST_SINHON, TAG_GET_LIST);
            }
        });

        alert.setNegativeButton("검색어 초기화", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                KeyWord = "";
                KeyWord = KeyWord.replace(" ", "");
                btnsearch.setText("검색");
                btnsearch.setBackgroundColor(Color.argb(255,107,134,255));
                reset_data();
                Get_list(URL_GET_LIST_SINHON, TAG_GET_LIST);
            }
        });

        alert.show();
    }

    /**
     * Returns paging to its start state, then builds the title by joining each non-empty filter
     * with " > ". Example: KeyFild "3", SchYear "2019", SchMonth "5" and KeyWord "abc" give "3 >
     * 2019년 > 5월 > abc".
     */
    public void reset_data() {
        page = 1;
        // Removing the list's own contents from itself leaves it empty.
        arr_list.removeAll(arr_list);
        can_load_more = false;
        list.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();

        String title = "";

        if(KeyFild.length()> 0) {
            title = KeyFild;
        }
        if(SchYear.length() > 0) {
            if(title.length() > 0) {
                title = String.format("%s > %s년", title, SchYear);
            } else {
                title = String.format("%s년", SchYear);
            }
        }

        if(SchMonth.length() > 0) {
            if(title.length() > 0) {
                title = String.format("%s > %s월", title, SchMonth);
            } else {
                title = String.format("%s월", SchMonth);
            }
        }

        if(KeyWord.length() > 0) {
            if(title.length() > 0) {
                title = String.format("%s > %s", title, KeyWord);
            } else {
                title = String.format("%s", KeyWord);
            }
        }

        tv_title.setText(title);
    }

    // 목록 데이터 요청
    private void Get_list(String url, int LinkTag) {
        // Example body: page 2 with the second region chosen gives "page=2&location=2". With all
        // regions, it ends in "location=".
        String postData = "page=" + page + "&location=" + KeyFild;
        Get_HttpPost(postData, url, LinkTag);
    }

    /**
     * The network call runs on a new thread because Android rejects network I/O on the main
     * thread. Every UI change from here goes through runOnUiThread or the handler.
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
                            // Any dialog from an earlier request is closed before a new one is
                            // opened, so only one loading dialog shows at a time.
                            if(progress != null)
                                progress.dismiss();

                            // The dialog can be cancelled by the user, which only closes it. The
                            // request carries on, and its result is still delivered.
                            progress = ProgressDialog.show(Sionhon.this, "", "Loading...", true, true, new DialogInterface.OnCancelListener() {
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
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                    writer.write(postData);
                    writer.flush();
                    writer.close();
                    os.close();

                    conn.connect();

                    final StringBuilder sb = new StringBuilder();

                    // Any status other than 200 leaves sb empty, and handler reports that as
                    // "ERROR".
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Lines are joined with "\n". The trailing newline is removed by trim
                            // before the text is sent.
                            sb.append(line + "\n");
                        }
                        bufferedReader.close();
                    }

                    conn.disconnect();
                    try {
                        //php -> json 데이터
                        String document = sb.toString();
                        // Non-breaking spaces are removed first because String.trim only strips
                        // characters up to U+0020 and would leave them around the JSON.
                        document = document.replace("\u00a0", "");

                        // 응답을 핸들러로 전달
                        Message msg = handler.obtainMessage();
                        msg.obj = document.trim();
                        // The tag travels with the text in arg1.
                        msg.arg1 = tag;
                        handler.sendMessage(msg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // 로딩창 처리
                    runOnUiThread(new Runnable(){
                        public void run() {
                            try {
                                // Setting progress to null lets the next request's null check skip
                                // a dialog that is already closed.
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


    // 애드터 선언
    public class AddaterMine extends ArrayAdapter<list_cell> {
        private ArrayList<list_cell> item;
        LayoutInflater layinf;

        public AddaterMine(Context context, int textViewResourceId,
                           ArrayList<list_cell> objects) {
            super(context, textViewResourceId, objects);
            layinf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = layinf.inflate(R.layout.row, null);

            }

            list_cell p = item.get(position);

            if (p != null) {
                TextView tx1 = (TextView) v.findViewById(R.id.textView1);
                TextView tx2 = (TextView) v.findViewById(R.id.textView2);
                TextView tx3 = (TextView) v.findViewById(R.id.textView3);
                TextView tx4 = (TextView) v.findViewById(R.id.textView4);

                tx2.setText(p.GET_STR1());
                tx1.setText(p.GET_STR4());
                tx3.setText(p.GET_STR3());
                tx4.setText(p.GET_STR2());
            }
            return v;
        }
    }

    // 리스트 뷰 클릭시 상세 화면으로 가는 부분
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes arr_list directly, because it is the adapter's backing list. GUBUN
        // "S" is a fixed value that this screen sends with every row.
        Intent intent = new Intent(getApplicationContext() , DetailNew.class);
        intent.putExtra("TITLE", arr_list.get(position).GET_STR4());
        intent.putExtra("DATE", arr_list.get(position).GET_STR2());
        intent.putExtra("GUBUNSTR", arr_list.get(position).GET_STR1());
        intent.putExtra("SEQ", arr_list.get(position).GET_STR5());
        intent.putExtra("GUBUN","S");
        intent.putExtra("LOCATION", arr_list.get(position).GET_STR3());
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // 메뉴의 아이템을 선택하였을 때 호출되는 콜백 메서드
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 선택한 메뉴 아이템의 ID 가져오기
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_bunyangnew) {
            // These menu entries mirror the type dialog, starting MainActivity with the matching
            // MODE and closing this screen.
            Intent intent = new Intent(this.getApplication(),MainActivity.class);
            intent.putExtra("MODE", TAG_GET_DETAIL);
            startActivity(intent);
            finish();
            return true;
        }
        if (id == R.id.action_imdaenew) {
            Intent intent = new Intent(this.getApplication(),MainActivity.class);
            intent.putExtra("MODE", TAG_GET_LIST);
            startActivity(intent);
            finish();
            return true;
        }
        // The condition reduces to id == R.id.action_apttou. Selecting action_sinhon, this screen,
        // falls through to the superclass.
        if (id != R.id.action_sinhon && id == R.id.action_apttou) {
            Intent intent = new Intent(this.getApplication(),Apttu.class);
            startActivity(intent);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    // 목록에서 하나 선택하기 (지역 / 주택 유형)
    private void DialogSingle(List<String> list, final int tag){

        // Copying into a String[] needs every element to be a String, or toArray throws
        // ArrayStoreException.
        final String[] items = list.toArray(new String[list.size()]);

        AlertDialog.Builder ab = new AlertDialog.Builder(Sionhon.this);

        // With -1, nothing starts selected. Tapping an entry acts at once, and the dialog then
        // dismisses itself.
        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                if(tag == TAG_LOCATION) {
                    btnlocation.setText(locationList.get(index).toString());
                    if(index == 0) {
                        KeyFild = "";
                    } else {
                        // Example: choosing 부산광역시 (index 3) sets KeyFild to "3".
                        KeyFild = "" + index;
                    }
                    // These steps repeat the list reset from reset_data but leave tv_title as it
                    // was.
                    page = 1;
                    arr_list.removeAll(arr_list);
                    can_load_more = false;
                    Sionhon.this.list.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    Get_list(URL_GET_LIST_SINHON, TAG_GET_LIST);
                } else if(tag == TAG_TYPE) {
                    if(index == 1) {
                        Intent intent = new Intent(getApplication() , MainActivity.class);
                        intent.putExtra("MODE", TAG_GET_DETAIL);
                        startActivity(intent);
                        finish();
                    } else if(index == 0) {
                        Intent intent = new Intent(getApplication() , MainActivity.class);
                        intent.putExtra("MODE", TAG_GET_LIST);
                        startActivity(intent);
                        finish();
                    } else if(index != 2 && index == 3) {
                        Intent intent = new Intent(getApplication() , Apttu.class);
                        startActivity(intent);
                        finish();
                    }
                }

                dialog.dismiss();
            }
        });

        ab.show();
    }

    @Override
    protected void onResume(){
        load_ad();
        super.onResume();
    }

    public void load_ad() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return super.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause(){
        super.onPause();
    }
}
