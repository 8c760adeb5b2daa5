/*
 * Lists housing notices fetched from a server page by page, filtered by region and by a search
 * keyword, with year and month filters handled by the same dialog code. Each filter change runs
 * reset_data, which empties the list and rebuilds the title; Get_list then turns the page number
 * and filter fields into a form body, and Get_HttpPost sends it on a background thread. The
 * response string comes back through handler on the main thread, where JSON rows are added to the
 * adapter and can_load_more is set, so scrolling to the end requests the next page. Tapping a row
 * opens Detail.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Old extends AppCompatActivity implements AdapterView.OnItemClickListener  {

	Button btnlocation;
	Button btnyear;
	Button btnmonth;
	Button btnsearch;
	AddaterMine adapter;
	ProgressDialog progress;
	TextView loading, tv_title;
	ArrayList<list_cell> arr_list;
	ListView list;
	AdView mAdView;
	boolean adopend = false;
	int mode = 1;	//1 : 임대, 2 : 분양
	/**
	 * Page numbers start at 1; reset_data sets this back to 1 and the scroll listener raises it by
	 * one before each follow-up request.
	 */
	int page = 1;
	/**
	 * The four filter strings are sent with every request, and reset_data joins the non-empty ones
	 * into the title.
	 */
	String KeyFild = "";
	String SchYear = "";
	String SchMonth = "";
	String KeyWord = "";
	/**
	 * Set to true only by the handler after a full page arrives, and cleared before each next-page
	 * request and in reset_data, so a single scroll to the end starts at most one request.
	 */
	boolean can_load_more = false;
	InterstitialAd mInterstitialAd;
	/**
	 * In each of these three lists index 0 is the "전체" entry, which DialogSingle treats as
	 * clearing that filter rather than storing its text.
	 */
	ArrayList locationList = new ArrayList();
	ArrayList yearlist = new ArrayList();
	ArrayList momthList = new ArrayList();
	/**
	 * A page with at least this many rows may be followed by another; a shorter page ends the
	 * paging.
	 */
	static final int LOAD_CNT = 10;
	static final String API_VERSION = "2018-12-28";
	static final String URL_GET_LIST = "http://lh-board.example/app/lh/" + API_VERSION + "/list.php";
	static final String URL_GET_DETAIL = "http://lh-board.example/app/lh/" + API_VERSION + "/detail.php";
	static final String URL_GET_LIST_BUNYANG = "http://lh-board.example/app/lh/" + API_VERSION + "/list_bun.php";
	static final int TAG_GET_LIST = 0x00000001;
	static final int TAG_GET_DETAIL = 0x00000002;
	/**
	 * DialogSingle compares its tag with these three values to decide which filter field a choice
	 * sets.
	 */
	static final int TAG_LOCATION = 10;
	static final int TAG_YEAR = 11;
	static final int TAG_MONTH = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle("LH 임대주택(old)");
		// The ad panel in the shared layout is hidden on this screen.
		LinearLayout adpan = (LinearLayout)findViewById(R.id.linearLayout);
		adpan.setVisibility(View.GONE);
		
		btnlocation = (Button)findViewById(R.id.button_location);
		btnlocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogSingle(locationList, TAG_LOCATION);
			}
		});
		
		btnsearch = (Button)findViewById(R.id.button_search);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show_alert();
			}
		});
		mAdView = (AdView)findViewById(R.id.adView_bun);
		
		list = (ListView)findViewById(R.id.listView);
		// The activity itself handles row taps through onItemClick.
		list.setOnItemClickListener(this);

		locationList.add("전체");
		locationList.add("서울");
		locationList.add("부산");
		locationList.add("대구");
		locationList.add("인천");
		locationList.add("광주");
		locationList.add("대전");
		locationList.add("울산");
		locationList.add("강원");
		locationList.add("경기");
		locationList.add("경남");
		locationList.add("경북");
		locationList.add("전남");
		locationList.add("전북");
		locationList.add("제주");
		locationList.add("충남");
		locationList.add("충북");
		locationList.add("세종");
		locationList.add("전국");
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

		tv_title = (TextView)findViewById(R.id.textView_title);
		// List View 의 아담터 생성.
		// 처음에는 value , list_cell 에 cell add
		arr_list = new ArrayList<list_cell>();

		// cell add 하여 생성됨.
		adapter = new AddaterMine(this, R.layout.row, arr_list);
		// listview 와 결합 하기
		list.setAdapter(adapter);
		
		// reset_data calls notifyDataSetChanged and scrolls the list, so it has to run after the
		// adapter is attached above.
		reset_data();
		
		//메인으로 부터 어떤 모드인지 받는다
		mode = getIntent().getIntExtra("MODE", 1);
		if(mode==1)
		{
			Get_list(URL_GET_LIST, TAG_GET_LIST);
			setTitle("LH 임대주택(old)");
		}
		else
		{
			Get_list(URL_GET_LIST_BUNYANG, TAG_GET_LIST);
			setTitle("LH 분양주택(old)");
		}
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible: with 10 rows loaded, 6 visible and the first
				// at index 4, 4 + 6 = 10 matches the total, so page 2 is requested. Clearing
				// can_load_more first stops the repeated onScroll calls that follow from sending
				// more requests before the reply arrives.
				if(firstVisibleItem + visibleItemCount == totalItemCount && can_load_more) {
					can_load_more = false;
					page++;
					
					if(mode==1)
					{
						Get_list(URL_GET_LIST, TAG_GET_LIST); 
					}
					else
					{
						Get_list(URL_GET_LIST_BUNYANG, TAG_GET_LIST); 
					}
				} 
			}
		});
	}

	
	/**
	 * Asks for a keyword in a dialog; confirming stores it and reloads from page 1, while the
	 * negative button clears it and reloads.
	 */
	public void show_alert() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle("검색");
	    alert.setMessage("검색어를 입력하세요");

	    final EditText input = new EditText(this);
	    alert.setView(input);

	    InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        
	    alert.setPositiveButton("검색", new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    		  String value = input.getText().toString();
	    		  KeyWord = value;
	    		  // All spaces are removed before the keyword is stored, so "a b" is sent and
	    		  // shown as "ab".
	    		  KeyWord = KeyWord.replace(" ", "");
	    		  // The button color marks whether a keyword filter is active; the negative button
	    		  // restores the other color.
	    		  btnsearch.setBackgroundColor(Color.argb(255, 50, 14, 255));
	    		  // Resetting first makes the request go out for page 1 into an empty list.
	    		  reset_data();
	  			if(mode==1)
	  			{
	  				Get_list(URL_GET_LIST, TAG_GET_LIST); 
	  			}
	  			else
	  			{
	  				Get_list(URL_GET_LIST_BUNYANG, TAG_GET_LIST); 
	  			}
	 	      }
	    	});

	    alert.setNegativeButton("검색어 초기화", new DialogInterface.OnClickListener() {

	      
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    		  KeyWord = "";
	    		  KeyWord = KeyWord.replace(" ", "");
	    		  btnsearch.setText("검색");
	    		  btnsearch.setBackgroundColor(Color.argb(255, 107, 134, 255));
	    		  reset_data();
	  			if(mode==1)
	  			{
	  				Get_list(URL_GET_LIST, TAG_GET_LIST); 
	  			}
	  			else
	  			{
	  				Get_list(URL_GET_LIST_BUNYANG, TAG_GET_LIST); 
	  			}
	 	      }
	    	});

	    alert.show();
	}
	
	public void  reset_data()
	{
		page = 1;
		// removeAll with the list itself as argument empties arr_list, the same list the adapter
		// shows.
		arr_list.removeAll(arr_list);
		can_load_more = false;
		list.smoothScrollToPosition(0);
		adapter.notifyDataSetChanged();
		
		// Title parts are joined with " > " and empty fields are skipped: region "부산", year "2019"
		// and keyword "ab" give "부산 > 2019년 > ab", while a year alone gives "2019년".
		String strTitle ="";
		if(KeyFild.length() >0)
		{
			strTitle = KeyFild;
		}
		if(SchYear.length() >0)
		{
			if(strTitle.length() >0)
			{
				strTitle = String.format("%s > %s년", strTitle, SchYear); 
			}
			else
			{
				strTitle = String.format("%s년", SchYear); 
			}

		}
		if(SchMonth.length() >0)
		{
			if(strTitle.length() >0)
			{
				strTitle = String.format("%s > %s월", strTitle, SchMonth); 
			}
			else
			{
				strTitle = String.format("%s월", SchMonth); 
			}
		}
		if(KeyWord.length() >0)
		{
			if(strTitle.length() >0)
			{
				strTitle = String.format("%s > %s", strTitle, KeyWord);
			}
			else
			{
				strTitle = KeyWord;
			}

		}
		tv_title.setText(strTitle);
	}
	/**
	 * The body has the form page=2&KeyFild=…&KeyWord=…&SchYear=2019&SchMonth=3. Only the region
	 * and keyword are percent-encoded, as EUC-KR bytes; year and month come from the digit lists
	 * and go in as they are. If the encoding throws, the partly built body is still sent.
	 */
	private void Get_list(String uri, int tag)  {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("page").append("=").append(page).append("&");
			builder.append("KeyFild").append("=").append(URLEncoder.encode(KeyFild, "euc-kr")).append("&");
			builder.append("KeyWord").append("=").append(URLEncoder.encode(KeyWord, "euc-kr")).append("&");
			builder.append("SchYear").append("=").append(SchYear).append("&");
			builder.append("SchMonth").append("=").append(SchMonth);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}	

		// 리스트를 얻기 위해 PHP 와 통신
		Get_HttpPost(builder.toString(), uri, tag); 

	}

	// 데이타 핸들링 메세지
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// An empty body, from a failed connection or a non-200 reply, is reported as "ERROR"
			// and leaves the list unchanged.
			if (msg.obj.toString().length() <= 0) {
				Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject joutput = new JSONObject(msg.obj.toString());

					// Only a "status" of "success" adds rows; any other status shows a short toast
					// and adds nothing.
					if(joutput.get("status").equals("success"))
					{
						JSONArray rows = joutput.getJSONArray("data");

						// 데이타를 list 배열에 add 한다
						for(int i = 0; i < rows.length(); i++) {
							// Each row is a JSON array, and rows with fewer than four entries are
							// skipped. Entries 0 to 2 fill the first three list_cell arguments,
							// entry 3 fills the next four and the last argument is empty.
							JSONArray row = rows.getJSONArray(i);
							if(row.length()>3)
							{
								adapter.add(new list_cell(row.get(0).toString(), row.get(1).toString(), row.get(2).toString(), row.get(3).toString(), row.get(3).toString(), row.get(3).toString(), row.get(3).toString(), ""));
							}
						}

						if(rows.length() >= LOAD_CNT)  // 10개 이상 일때만 데이타가 더 있을 수 있다. 
						{
							can_load_more = true;
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "^^", Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	});

	/**
	 * 서버와 통신하는 메소드
	 * @param address
	 * @param tag
	 */
	 public void Get_HttpPost(final String request, final String address, final int tag)
	    {
	        // Run the server query in a background thread.
	        // Close the progress dialog when done.
	        new Thread()
	        {
	            // The progress dialog is posted to the main thread before the network call starts,
	            // dismissing any earlier dialog so only one stays open.
	            public void run()
	            {
	                // api 호출하기 -- Show a progress dialog.
	                runOnUiThread(new Runnable()
	                {
	                    public void run()
	                    { 
	                        if (progress != null) {
	                            progress.dismiss();
	                        }

	                        progress = ProgressDialog.show(Old.this, "", "Loading...", true, true, new DialogInterface.OnCancelListener(){
	                            @Override
	                            public void onCancel(DialogInterface dialog) {
	                                if (progress != null) {
	                                    progress.dismiss();
	                                }
	                            }});
	                    }
	                });

	                try {
	                    URL url = new URL(address);
	                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                    conn.setRequestMethod("POST");
	                    conn.setDoInput(true);
	                    conn.setDoOutput(true);
	                    conn.setUseCaches(false);
	                    conn.setConnectTimeout(10000);
	                    conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;");

	                    OutputStream os = conn.getOutputStream();

	                    // The body is written as UTF-8, but Get_list has already percent-encoded
	                    // the non-ASCII values, so these bytes carry the EUC-KR escapes unchanged.
	                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
	                    writer.write(request);
	                    writer.flush();
	                    writer.close();
	                    os.close();

	                    conn.connect();

	                    StringBuilder sb = new StringBuilder();
	                    // With any status other than 200 the builder stays empty, and the handler
	                    // then shows "ERROR".
	                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
	                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	                        String line;
	                        // Read Server Response
	                        while((line = br.readLine()) != null){
	                            // Append server response in string
	                            sb.append(line + "\n");
	                        }
	                        br.close();
	                    }

	                    conn.disconnect();
	                    try
	                    {
	                    	// Non-breaking spaces are removed and the text trimmed so the handler
	                    	// gets plain JSON or an empty string.
	                    	String outputString = sb.toString().replace("\u00a0", "");
	                        Message msg = handler.obtainMessage();
	                        msg.obj = outputString.trim();
	                        // The tag rides along in arg1; the handler decides only on the body
	                        // text.
	                        msg.arg1 = tag;
	                        handler.sendMessage(msg);


	                    }catch(Exception je){
	                        je.printStackTrace();
	                    }

	                    // The dialog is closed only after the response has been handed to the
	                    // handler.
	                    runOnUiThread(new Runnable()
	                    {
	                        public void run() {
	                            // Dismiss the progress dialog when done.
	                            try{
	                                if (progress != null) {
	                                    progress.dismiss();
	                                    progress = null;
	                                }
	                            }
	                            catch(Exception e){
	                                if (progress != null) {
	                                    progress.dismiss();
	                                }}
	                        }
	                    });

	                } catch (MalformedURLException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    // A failed request reaches the handler as an empty body, which it reports
	                    // as "ERROR", and the loading dialog is closed.
	                    Message msg = handler.obtainMessage();
	                    msg.obj = "";
	                    msg.arg1 = tag;
	                    handler.sendMessage(msg);
	                    runOnUiThread(new Runnable()
	                    {
	                        public void run() {
	                            if (progress != null) {
	                                progress.dismiss();
	                                progress = null;
	                            }
	                        }
	                    });
	                }
	            }
	        }.start();
	    }


	 

	 
	/**
	 * 정의된 adapter 를 이용하여 리스트를 보여주기 위해 tab 된 상태 판단하여 
	 * 다음 화면을 호출한다.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped position indexes arr_list directly, which works because the adapter was built
		// on that same list and adds its rows to it.
		Intent it = new Intent(getApplicationContext(), Detail.class);
		it.putExtra("URL", arr_list.get(position).GET_STR4());
		it.putExtra("TITLE", arr_list.get(position).GET_STR2());
		startActivity(it);
	}

	/**
	 * Keeps its own reference to the list passed to the constructor, so getView reads the same
	 * cells that add() appends.
	 */
	public class AddaterMine extends ArrayAdapter<list_cell> {
		private ArrayList<list_cell> item = null;
		LayoutInflater layinf;

		public AddaterMine(Context context, int resourceld, ArrayList<list_cell> item) {
			super(context, resourceld, item);
			layinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.item = item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A recycled row view is reused and a new one is inflated only when none is offered.
			if(row ==null) {
				row = layinf.inflate(R.layout.row, null);
			}

			list_cell mc = item.get(position);

			// The first text view gets GET_STR2, the second GET_STR1 and the fourth GET_STR3.
			if(mc != null) {
				TextView titletv,subtitletv, typetv,datetv;

				titletv = (TextView)row.findViewById(R.id.textView1);
				titletv.setText(mc.GET_STR2());
				datetv = (TextView)row.findViewById(R.id.textView2);
				datetv.setText(mc.GET_STR1());
				subtitletv = (TextView)row.findViewById(R.id.textView3);
				typetv = (TextView)row.findViewById(R.id.textView4);
				typetv.setText(mc.GET_STR3());
			}

			return row;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 
	    // Handle item selection
	    switch (item.getItemId()) {
		// Both menu entries open MainActivity in the chosen mode and finish this screen, so Back
		// does not return to it.
		case R.id.action_imdaenew:
	    	Intent it =  new Intent(getApplicationContext(), MainActivity.class);
	    	it.putExtra("MODE", 1);
	    	startActivity(it);
	    	finish();
		        return true;
		        
		case R.id.action_bunyangnew:
	    	Intent itt =  new Intent(getApplicationContext(), MainActivity.class);
	    	itt.putExtra("MODE", 2);
	    	startActivity(itt);
	    	finish();
		        return true;
		default:
		return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * Shows the items as a single-choice list with nothing preselected. Picking index 0 clears the
	 * matching filter, and any other index stores that entry's text; picking index 2 of the region
	 * list sets KeyFild to "부산". Each pick sets the button color, reloads from page 1 and closes
	 * the dialog.
	 */
	private void DialogSingle(final List<String> items,final int tag) {
		
		final String[] str = items.toArray(new String[items.size()]);
		 
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		//여기에서 마지막 int 로 값이 넘어오게 된다.
		dialog.setSingleChoiceItems(str, -1, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(tag == TAG_LOCATION)
				{
					if(which == 0)
					{
						KeyFild = "";
						btnlocation.setBackgroundColor(Color.argb(255, 107, 134, 255));
					}
					else
					{
						btnlocation.setBackgroundColor(Color.argb(255, 50, 14, 255));
						// The value is read from locationList by the same index, which matches
						// because that list is the one passed in as items.
						KeyFild = locationList.get(which).toString();
					}
				}
				else if(tag == TAG_YEAR)
				{
					if(which == 0)
					{
						SchYear = "";
						btnyear.setBackgroundColor(Color.argb(255, 107, 134, 255));
					}
					else
					{
						btnyear.setBackgroundColor(Color.argb(255, 50, 14, 255));
						SchYear = yearlist.get(which).toString();
					}
				}
				else if(tag == TAG_MONTH)
				{
					if(which == 0)
					{
						SchMonth = "";
						btnmonth.setBackgroundColor(Color.argb(255, 107, 134, 255));
					}
					else
					{
						btnmonth.setBackgroundColor(Color.argb(255, 50, 14, 255));
						SchMonth = momthList.get(which).toString();
					}
				}
				
				
				reset_data();
				if(mode==1)
				{
					Get_list(URL_GET_LIST, TAG_GET_LIST); 
				}
				else
				{
					Get_list(URL_GET_LIST_BUNYANG, TAG_GET_LIST); 
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	
	
	public void load_ad()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		// A new banner request is made each time the activity resumes.
		load_ad();
		super.onResume();
	}

	/**
	 * Only calls finish() to close this activity.
	 */
	private void requestNewInterstitial() 
	{
		finish();
	}
}
