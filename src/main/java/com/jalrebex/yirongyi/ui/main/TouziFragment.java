/*
 * Lists investment products in a pull-to-refresh list that loads page by page from the server and
 * drives per-item countdowns. creatView binds the list and its pull handlers; loadData builds the
 * adapter and the countdown thread, then fetches page 1. requestData parses each reply, and
 * initProduct merges it into productInfoData, the list the adapter displays. Countdown state lives
 * in static fields of MainActivity: DJSMap, filled through the adapter's callback, and
 * elapsedSeconds, reset on creation and on pull-down. The thread starts after the first page
 * arrives, is paused and resumed with the fragment, and is stopped on destroy.
 */
package com.jalrebex.yirongyi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.adapter.ProductsMainAdapter;
import com.jalrebex.yirongyi.bean.ProductInfo;
import com.jalrebex.yirongyi.bean.ProductInfo.DataEntity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.touzi.ProductDetailActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshBase.OnRefreshListener2;
import library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class TouziFragment extends BaseFragment {
	private PullToRefreshListView listview;
	private List<DataEntity> productInfoData;
	private ProductsMainAdapter adapter;
	private TimeMainThread timeThread;
	/**
	 * Highest page loaded so far; it advances only when a later page returns items.
	 */
	private int currpage = 1;
	private List<DataEntity> mInfoDatas = new ArrayList<DataEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears countdown state held in MainActivity's statics so entries from an earlier list do
		// not carry over.
		MainActivity.elapsedSeconds = 0;
        MainActivity.DJSMap.clear();
	}

	@Override
	public View creatView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_touzi, null, false);
		listview = (PullToRefreshListView) root.findViewById(R.id.listview);
		setRefreshText(listview);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MainActivity.elapsedSeconds = 0;
				currpage = 1;
				requestData(currpage);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page without touching currpage; initProduct moves currpage
				// forward only if that page has items, so an empty page can be requested again.
				requestData(currpage + 1);
			}

		});
		return root;
	}

	@Override
	protected void loadData() {
		System.out.println("lllllllllllllllllodading...............");
		productInfoData = new ArrayList<DataEntity>();
		DJSCallBack callBack = new DJSCallBack() {
			@Override
			public void addItem(int id, long time) {
				// The adapter reports each item's id and time through this callback, and they are
				// stored in MainActivity.DJSMap keyed by id.
				MainActivity.DJSMap.put(id, time);
			}
		};
		adapter = new ProductsMainAdapter(productInfoData, callBack);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header occupies position 0
				DataEntity dataEntity = productInfoData.get(position - 1);
				Intent intent = new Intent(context,
						ProductDetailActivity.class);
				intent.putExtra("id", dataEntity.getId());
				intent.putExtra("name", dataEntity.getBorrowTitle());
				startActivity(intent);
			}
		});
		// The thread is created here but started only once page 1 arrives in initProduct.
		timeThread = new TimeMainThread(adapter);

		requestData(currpage);
	}

	private void requestData(final int page) {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("curPage", page);
			Object userId = SharedPreferencesUtil.getData(context, "userid", "userid");
			RequestUtils.clientPost(context, Config.TOUZI_PRODUCT, String.valueOf(userId),
					jObject, new NetCallBack(context) {
						@Override
						public void onMySuccess(String result, Gson mGson) {
							ProductInfo info = mGson.fromJson(result,
									ProductInfo.class);
							int code = info.getErrcode();
							if (code == 0) {
								// A null data block while items are already shown is taken as the
								// end of the list: a toast appears, and the list and currpage stay
								// as they are. A null block on an empty list is treated as an
								// empty page instead.
								if (info.getData() == null
										&& !productInfoData.isEmpty()) {

									Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT)
											.show();

								} else {
									List<DataEntity> infoData = info.getData() == null
											? new ArrayList<DataEntity>() : info.getData();
									initProduct(page, infoData);
								}
							}
						}

						@Override
						public void onMyFailure(Throwable error) {
						}

						@Override
						public void onMyStart() {
						}

						@Override
						public void onMyFinish() {
							// Ending the refresh animation here rather than in onMySuccess keeps
							// it from depending on the reply's errcode.
							listview.onRefreshComplete();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initProduct(int page, List<DataEntity> infoData) {
		// Page 1 replaces the list and starts the countdown thread if needed; later pages append.
		// Example: with currpage 2, a pull-up asks for page 3. If four items come back, they are
		// appended and currpage becomes 3; zero items leave it at 2 and show the last-page toast.
		if (page == 1) {

			productInfoData.clear();
			productInfoData.addAll(infoData);
			if (!timeThread.isRunning())
				timeThread.startRunning();
		} else {
			productInfoData.addAll(infoData);
			if (infoData.size() == 0) {
				UIUtils.showToastSafe("当前已经是最后一页");
			} else {
				currpage = page;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// timeThread is null until loadData has run, hence the check.
		if (timeThread != null)
			timeThread.setNotify(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		timeThread.setNotify(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeThread != null)
			timeThread.stopRunning();
	}

}
