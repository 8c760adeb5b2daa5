/*
 * Shows a filterable list fetched from a server by POST, with date, type and region filters picked
 * in single-choice dialogs. onCreate first requests the filter options, and each request runs
 * Get_HttpPost on a new thread, which hands the response body to the main-thread handler with the
 * request tag in msg.arg1. The options reply fills parallel label and value lists, selects the
 * first date and requests the list, whose rows are appended through the adapter. Picking a filter
 * stores its value, empties the list and requests it again, while the type dialog and the menu
 * switch to other activities.
 */
package products.biglove.lh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;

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

public class Apttu extends AppCompatActivity implements AdapterView.OnItemClickListener {
	LinearLayout adView_bun;
	Button btndate, btngubun, btnsido, btntype,button_type_apt;
	ListView list;
	AdapterMinenew adapter;
	ArrayList<list_cell> arr_list;
	ArrayList<String> arr_date, arr_gubun, arr_type, arr_sido;
	/**
	 * Each label list (arr_date, arr_gubun, arr_sido) pairs index by index with its _value list:
	 * the label is shown on screen and the value is sent to the server.
	 */
	ArrayList<String> arr_date_value, arr_gubun_value, arr_sido_value;
	static final String API_VERSION = "2018-12-28";
	private static final String APP_CODE = "YOUR_APP_CODE";
	static final String URL_GET_LIST = "http://lh-data.example/app/lh/"+API_VERSION+"/apt2u/apt2u.php";
	static final String URL_GET_LIST_SEARCH = "http://lh-data.example/app/lh/"+API_VERSION+"/apt2u/get_search_info.php";

	/**
	 * TAG_GET_LIST and TAG_GET_SEARCH_LIST travel in msg.arg1 and choose how the handler parses a
	 * reply; TAG_DATE, TAG_GUBUN, TAG_SIDO and TAG_TYPE_APT choose the branch in DialogSingle's
	 * click listener.
	 */
	static final int TAG_CHANGE_VIEW = 0;
	static final int TAG_GET_LIST = 1;
	static final int TAG_GET_SEARCH_LIST = 2;
	static final int TAG_SIDO = 14;
	static final int TAG_GUBUN = 13;
	static final int TAG_DATE = 12;
	static final int TAG_TYPE = 11;
	static final int TAG_TYPE_APT = 17;
	/**
	 * The filter values Get_list sends; all three start empty in onCreate.
	 */
	String value_date, value_sido, value_gubun;
	/**
	 * Shared by every request: each request dismisses any dialog still shown before it shows its
	 * own.
	 */
	ProgressDialog progress;
	private AdView adView;
	ArrayList locationList = new ArrayList();

	boolean adopend = false;
	/**
	 * Created while the activity is built on the main thread, so this callback runs there and may
	 * touch views and the adapter; the worker threads of Get_HttpPost reach the UI only through
	 * sendMessage and runOnUiThread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The body is empty after trim for a non-200 reply, an IOException or a blank reply.
			if (msg.obj.toString().length() <= 0)
				Toast.makeText(getApplicationContext(), "ERROR",
						Toast.LENGTH_LONG).show();

			else {
				try {
					if (msg.arg1 == TAG_GET_SEARCH_LIST) {

						JSONObject json = new JSONObject(msg.obj.toString());

						// A reply must be a JSON object whose "status" is "success"; a parse error
						// or a missing key jumps to the catch, which only prints the trace.
						if (json.get("status").equals("success")) {
							JSONArray arr;
							JSONArray ar;

							// A repeated request replaces the options instead of adding them again.
							arr_date.clear();
							arr_date_value.clear();
							arr_gubun.clear();
							arr_gubun_value.clear();
							arr_sido.clear();
							arr_sido_value.clear();

							arr = json.getJSONArray("data_date");

							// Each entry must be a two-element [label, value] array, and other
							// sizes are skipped, so labels and values are added together and stay
							// aligned. Example: [["A","1"],["B"]] gives arr_date ["A"] and
							// arr_date_value ["1"].
							for (int i = 0; i < arr.length(); i++) {
								ar = arr.getJSONArray(i);
								if (ar.length() == 2) {
									arr_date.add(ar.getString(0));
									arr_date_value.add(ar.getString(1));
								}
							}

							arr = json.getJSONArray("data_type");

							for (int i = 0; i < arr.length(); i++) {
								ar = arr.getJSONArray(i);
								if (ar.length() == 2) {
									arr_gubun.add(ar.getString(0));
									arr_gubun_value.add(ar.getString(1));
								}
							}

							arr = json.getJSONArray("data_sido");

							for (int i = 0; i < arr.length(); i++) {
								ar = arr.getJSONArray(i);
								if (ar.length() == 2) {
									arr_sido.add(ar.getString(0));
									arr_sido_value.add(ar.getString(1));
								}
							}
							// With at least one date, the first becomes the active filter and the
							// rows are cleared before the list is fetched, so the reply replaces
							// them; with none, tapping a filter button repeats the options
							// request.
							if(arr_date.size()!=0 && arr_date_value.size()!=0){
								btndate.setText(arr_date.get(0));
								value_date = arr_date_value.get(0);
								arr_list.removeAll(arr_list);
								Get_list(URL_GET_LIST, TAG_GET_LIST);
							}
						}
					} else if (msg.arg1 == TAG_GET_LIST) {
						JSONObject json = new JSONObject(msg.obj.toString());

						if (json.get("status").equals("success")) {
							JSONArray arr = json.getJSONArray("data");
							JSONArray ar;

							Log.e("JSON", "" + json.toString());

							// Only arrays with more than four elements become rows, and index 5
							// ("" when missing) fills the last three list_cell fields.
							for (int i = 0; i < arr.length(); i++) {
								ar = arr.getJSONArray(i);
								if (ar.length() > 4) {
									adapter.add(new list_cell(ar.get(0).toString(), ar.get(1).toString(), ar.get(2).toString(), ar.get(3).toString(), ar.get(4).toString(), ar.optString(5), ar.optString(5), ar.optString(5)));
								}
							}

							adapter.notifyDataSetChanged();
						}
					}else {
						JSONObject json = new JSONObject(msg.obj.toString());

						if (json.get("status").equals("success")) {
							json.getJSONArray("data");
							
						} else {
							Toast.makeText(getApplicationContext(), "No date",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Runs after every non-empty reply, even when parsing failed, so the list redraws
				// from whatever the adapter holds.
				adapter.notifyDataSetChanged();
			}

			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apttu);
		// The filters start empty, so the first options request posts date=&type=&sido=.
		value_date = value_sido = value_gubun = "";
		arr_date = new ArrayList<String>();
		arr_sido = new ArrayList<String>();
		arr_gubun = new ArrayList<String>();

		arr_date_value = new ArrayList<String>();
		arr_sido_value = new ArrayList<String>();
		arr_gubun_value = new ArrayList<String>();

		arr_type = new ArrayList<String>();
		arr_type.add("LH 임대주택");
		arr_type.add("LH 분양주택");
		arr_type.add("LH 신혼희망타운");
		arr_type.add("아파트투유");
		// arr_type feeds this dialog, and the TAG_TYPE_APT branch of DialogSingle maps its indexes
		// by this order.
		button_type_apt = (Button) findViewById(R.id.button_type_apt);
		button_type_apt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogSingle(arr_type, TAG_TYPE_APT);
			}
		});
		adView_bun = (LinearLayout) findViewById(R.id.adView_apttu);

		list = (ListView) findViewById(R.id.listView2);
		arr_list = new ArrayList<list_cell>();
		// arr_list is the list the adapter was given, and its getView reads rows from it by
		// position; rows are appended with adapter.add and cleared with arr_list.removeAll.
		adapter = new AdapterMinenew(this, R.layout.row2, arr_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		btndate = (Button) findViewById(R.id.button_location2);
		btndate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the options have loaded, for example after a failed first request, the
				// button repeats the options request instead of opening an empty dialog.
				if(arr_date.size()==0 || arr_date_value.size()==0){
					Get_list(URL_GET_LIST_SEARCH, TAG_GET_SEARCH_LIST);
				}else {
					DialogSingle(arr_date, TAG_DATE);
				}
			}
		});

		btngubun = (Button) findViewById(R.id.button);
		btngubun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arr_gubun.size()==0 || arr_gubun_value.size()==0){
					Get_list(URL_GET_LIST_SEARCH, TAG_GET_SEARCH_LIST);
				}else {
					DialogSingle(arr_gubun, TAG_GUBUN);
				}
			}
		});

		btnsido = (Button) findViewById(R.id.button2);
		btnsido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arr_sido.size()==0 || arr_sido_value.size()==0){
					Get_list(URL_GET_LIST_SEARCH, TAG_GET_SEARCH_LIST);
				}else {
					DialogSingle(arr_sido, TAG_SIDO);
				}
			}
		});

		setTitle("아파트투유");
		// Issued last, once the lists, adapter and buttons exist, because the handler uses all of
		// them when the reply arrives.
		Get_list(URL_GET_LIST_SEARCH, TAG_GET_SEARCH_LIST);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The form body is built from the three current filter values, joined as they are; both
	 * request kinds send the same body and differ only in URL and tag.
	 */
	private void Get_list(String url, int tag) {
		String parm = "date=" + value_date + "&type=" + value_gubun + "&sido="
				+ value_sido;
		Get_HttpPost(parm, url, tag);
	}

	/**
	 * Each call starts its own thread, so requests can overlap; the tag is copied into msg.arg1 to
	 * tell the handler how to read the reply.
	 */
	public void Get_HttpPost(final String parm, final String SEVERURL, final int tag) {
		final Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Posted to the main thread like the later dismiss; both pass through its
					// queue in order, so the dialog is shown before it is closed, and the handler
					// message sent between them is handled before the close.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progress != null) {
								progress.dismiss();
							}
							progress = ProgressDialog.show(Apttu.this, "",
									"로딩중", true, true,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface arg0) {
											if (progress != null)
												progress.dismiss();
										}
									});
						}
					});

					URL url = new URL(SEVERURL);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(10000);

					conn.setRequestProperty("content-type", "application/x-www-form-urlencoded;");
					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));

					writer.write(parm);
					writer.flush();
					writer.close();
					os.close();
		
					conn.connect();
					BufferedReader br = null;
					StringBuilder sb = new StringBuilder();
					// On any status other than 200 nothing is read, so sb stays empty and the
					// handler shows "ERROR".
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						br = new BufferedReader(new InputStreamReader(
								conn.getInputStream()));

						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line + "\n");
						}
						br.close();
					}
					conn.disconnect();

					try {
						String output = sb.toString();
						// strip non-breaking spaces
						output = output.replace("\u00a0", "");
						Message msg = handler.obtainMessage();
						msg.obj = output.trim();
						msg.arg1 = tag;

						handler.sendMessage(msg);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (progress != null) {
									progress.dismiss();
									progress = null;
								}
							} catch (Exception ex) {
								if (progress != null)
									progress.dismiss();
							}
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
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progress != null) {
								progress.dismiss();
								progress = null;
							}
						}
					});
				}
			}
		};

		thread.start();
	}

	/**
	 * Shows arrlist as a single-choice dialog with nothing preselected; a tap acts on the choice
	 * at once according to tag, then closes the dialog. which is an index into arrlist, so for the
	 * filter tags the same index picks the matching entry of the value list.
	 */
	private void DialogSingle(List<String> arrlist, final int tag) {
		String arr[] = arrlist.toArray(new String[arrlist.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(arr, -1, // 기본 선택 값
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (tag == TAG_CHANGE_VIEW) {
							if (which == 0) {
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								intent.putExtra("MODE", 1);
								intent.putExtra("ADOPEND", true);
								startActivity(intent);
								finish();
							} else if (which == 1) {
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								intent.putExtra("MODE", 2);
								intent.putExtra("ADOPEND", true);
								startActivity(intent);
								finish();
							}
						} else if (tag == TAG_DATE) {
							{
								// Example: picking the second date sets value_date to
								// arr_date_value.get(1) and the button label to arr_date.get(1),
								// then clears the rows and fetches again.
								value_date = arr_date_value.get(which);
								btndate.setText(arr_date.get(which));

								arr_list.removeAll(arr_list);
								list.smoothScrollToPosition(0);
								adapter.notifyDataSetChanged();

								Get_list(URL_GET_LIST, TAG_GET_LIST);
							}
						} else if (tag == TAG_GUBUN) {
							{
								value_gubun = arr_gubun_value.get(which);

								// Index 0 still sets the value, but the button shows its generic
								// label instead of the option text.
								if (which == 0)
									btngubun.setText("주택구분");
								else
									btngubun.setText(arr_gubun.get(which));

								arr_list.removeAll(arr_list);
								list.smoothScrollToPosition(0);
								adapter.notifyDataSetChanged();

								Get_list(URL_GET_LIST, TAG_GET_LIST);
							}
						} else if (tag == TAG_SIDO) {
							{
								value_sido = arr_sido_value.get(which);

								if (which == 0)
									btnsido.setText("공급지역");
								else
									btnsido.setText(arr_sido.get(which));

								arr_list.removeAll(arr_list);
								list.smoothScrollToPosition(0);
								adapter.notifyDataSetChanged();

								Get_list(URL_GET_LIST, TAG_GET_LIST);
							}
						} else if (tag == TAG_TYPE_APT) {
							// Indexes follow arr_type: 0 and 1 open MainActivity with MODE 1 and
							// 2, 2 opens Sionhon, and 3, this screen's own entry, only closes the
							// dialog.
							if (which == 1) {
								Intent intent = new Intent(
										getApplication(),
										MainActivity.class);
								intent.putExtra("MODE", 2);
								startActivity(intent);
								finish();
							}else if(which == 0 ){
								Intent intent = new Intent(
										getApplication(),
										MainActivity.class);
								intent.putExtra("MODE", 1);
								startActivity(intent);
								finish();
							}
							else if(which == 2 ){
								Intent intent = new Intent(
										getApplication(),
										Sionhon.class);
								startActivity(intent);
								finish();
							}
						}

						dialog.dismiss(); // AlertDialog 닫기
					}
				});
		builder.show();
	}

	/**
	 * Empties the rows and the three filter values without requesting a new list.
	 */
	public void reset_data() {
		arr_list.removeAll(arr_list);
		list.smoothScrollToPosition(0);
		adapter.notifyDataSetChanged();

		value_date = value_sido = value_gubun = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen gets the tapped row's GET_STR3 under "NO"; position indexes arr_list,
		// the same list the adapter draws.
		Intent intent = new Intent(getApplicationContext(), DetailNewapt.class);
		intent.putExtra("NO", arr_list.get(position).GET_STR3());

		startActivity(intent);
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
			case R.id.action_bunyangnew:

				// MODE 2 here and MODE 1 below are the same values the type dialog sends for its
				// first two entries.
				Intent intent = new Intent(getApplication(), MainActivity.class);
				intent.putExtra("MODE", 2);
				startActivity(intent);
				finish();
				return true;


			case R.id.action_imdaenew:

				Intent intent2 = new Intent(getApplication(), MainActivity.class);
				intent2.putExtra("MODE", 1);
				startActivity(intent2);
				finish();
				return true;

			// action_apttou is this screen, so it gets only the default handling; action_sinhon
			// finishes this activity after starting Sionhon and then also falls through to super.
			case R.id.action_apttou:
				break;
			case R.id.action_sinhon:
				Intent intent4 = new Intent(getApplication(), Sionhon.class);
				startActivity(intent4);
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}
}
