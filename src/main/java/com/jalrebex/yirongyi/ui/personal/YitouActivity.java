/*
 * Shows the user's invested projects in one pull-to-refresh list split into three tabs: repaying,
 * bidding and finished. A tab tap sets status, and then selectBac highlights that tab and requests
 * page 1 for it. Pulling down reloads page 1 of the current tab, and pulling up asks for the next
 * page. Repaying and finished rows come from one endpoint, told apart by repayStatus 0 or 1, and
 * are shown through HuikuanAdapter. Bidding rows come from a second endpoint and use
 * ToubiaoAdapter. Each tab keeps its own page counter, row list and adapter, and a reply is
 * applied only while its tab is still the selected one.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ToubiaoBean;
import com.jalrebex.yirongyi.bean.YitouHuikuanBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

import org.json.JSONObject;

/**
 * loadingDialog, context, setTitleText and setRefreshText are not declared here and come from
 * BaseActivity; init builds every view and listener before the first request is sent.
 */
public class YitouActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout huikuan_layout, toubiao_layout, jieshu_layout;
	private TextView huikuan_txt, toubiao_txt, jieshu_txt;
	private TextView emptyTv;
	private View huikuan_bac, toubiao_bac, jieshu_bac;
	private PullToRefreshListView listview;
	/**
	 * Row lists for the three tabs. Each is filled in place, so the adapter built on it sees
	 * appended rows. A page-1 reply clears the list before refilling it.
	 */
	List<YitouHuikuanBean.DataEntity> huikuan_data;
	List<ToubiaoBean.DataEntity> toubiao_data;
	List<YitouHuikuanBean.DataEntity> jieshu_data;
	/**
	 * Page counters are raised before a pull-up request and lowered again if that request fails,
	 * so they always name the last page asked for.
	 */
	private int huikuanPage = 1;
	private int toubiaoPage = 1;
	private int jieshuPage = 1;
	private int status = 1;//1回款中，2投标，3已结束
	/**
	 * One adapter per tab, set on the list for its first page; later pages only notify it.
	 */
	private HuikuanAdapter huikuanAdapter, jieshuAdapter;
	private ToubiaoAdapter toubiaoAdapter;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_yitou;
	}

	@Override
	protected void init() {

		MyApplication.getApplication().addActivity(this);

		// An extra of 99 opens on the bidding tab. Any other value, including -1 when the extra is
		// absent, keeps status 1 and opens on the repaying tab with the loading dialog shown.
		int type = getIntent().getIntExtra("type", -1);
		setTitleText("已投项目");

		huikuan_layout = (RelativeLayout) findViewById(R.id.huikuan_layout);
		toubiao_layout = (RelativeLayout) findViewById(R.id.toubiao_layout);
		jieshu_layout = (RelativeLayout) findViewById(R.id.jieshu_layout);
		emptyTv = (TextView) findViewById(R.id.empty);

		huikuan_txt = (TextView) findViewById(R.id.huikuan_txt);
		toubiao_txt = (TextView) findViewById(R.id.toubiao_txt);
		jieshu_txt = (TextView) findViewById(R.id.jieshu_txt);

		huikuan_bac = findViewById(R.id.huikuan_bac);
		toubiao_bac = findViewById(R.id.toubiao_bac);
		jieshu_bac = findViewById(R.id.jieshu_bac);

		listview = (PullToRefreshListView) findViewById(R.id.listview);

		setRefreshText(listview);

		// The lists must exist before selectBac runs below, because huikuan and toubiao read them
		// at once to decide whether to clear the adapter.
		toubiao_data = new ArrayList<>();
		huikuan_data = new ArrayList<>();
		jieshu_data = new ArrayList<>();

		huikuan_layout.setOnClickListener(this);
		toubiao_layout.setOnClickListener(this);
		jieshu_layout.setOnClickListener(this);

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the current tab's counter to 1 and requests page 1, which the
				// success handlers treat as replacing the held rows rather than appending to them.
				switch (status) {
					case 1:
						huikuanPage = 1;
						huikuan(1, 0);
						break;
					case 2:
						toubiaoPage = 1;
						toubiao(1);
						break;
					case 3:
						jieshuPage = 1;
						huikuan(1, 1);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter is raised before the request. For example, on the finished tab with
				// jieshuPage 2, page 3 is requested with repayStatus 1, and if that request fails
				// onMyFailure sets the counter back to 2.
				switch (status) {
					case 1:
						huikuanPage = huikuanPage + 1;
						huikuan(huikuanPage, 0);
						break;
					case 2:
						toubiaoPage = toubiaoPage + 1;
						toubiao(toubiaoPage);
						break;
					case 3:
						jieshuPage = jieshuPage + 1;
						huikuan(jieshuPage, 1);
						break;
					default:
						break;
				}
			}
		});
		// On the bidding path the loading dialog is not shown before the first request; onMyFinish
		// still dismisses it, which has no visible effect.
		if (type == 99) {
			status = 2;
			selectBac(status);
		} else {
			loadingDialog.show();
			selectBac(status);
		}
	}

	/**
	 * First greys all three tabs, then highlights the tab for id and loads its page 1; an id
	 * outside 1 to 3 only greys them. It does not set status, so status must already equal id, or
	 * the success handlers will drop the reply.
	 */
	private void selectBac(int id) {
		huikuan_txt.setTextColor(Color.parseColor("#454545"));
		toubiao_txt.setTextColor(Color.parseColor("#454545"));
		jieshu_txt.setTextColor(Color.parseColor("#454545"));
		huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
		toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
		jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));

		switch (id) {
			case 1:
				huikuan_txt.setTextColor(Color.parseColor("#43a8fd"));
				toubiao_txt.setTextColor(Color.parseColor("#454545"));
				jieshu_txt.setTextColor(Color.parseColor("#454545"));
				huikuan_bac.setBackgroundColor(Color.parseColor("#43a8fd"));
				toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
				jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));

				huikuanPage = 1;
				huikuan(huikuanPage, 0);
				break;
			case 2:
				huikuan_txt.setTextColor(Color.parseColor("#454545"));
				toubiao_txt.setTextColor(Color.parseColor("#43a8fd"));
				jieshu_txt.setTextColor(Color.parseColor("#454545"));
				huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
				toubiao_bac.setBackgroundColor(Color.parseColor("#43a8fd"));
				jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));

				toubiaoPage = 1;
				toubiao(toubiaoPage);
				break;
			case 3:
				huikuan_txt.setTextColor(Color.parseColor("#454545"));
				toubiao_txt.setTextColor(Color.parseColor("#454545"));
				jieshu_txt.setTextColor(Color.parseColor("#43a8fd"));
				huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
				toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
				jieshu_bac.setBackgroundColor(Color.parseColor("#43a8fd"));

				jieshuPage = 1;
				huikuan(jieshuPage, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * 请求参数:repayStatus
	 * 回款中：0  已结束：1
	 * 请求参数：curPage
	 */
	private void huikuan(final int page, final int repayStatus) {
		// When the tab's own list is empty, the adapter is removed so rows from another tab don't
		// stay visible while this one loads. If the tab already holds rows, the current adapter
		// stays until the reply sets one.
		if (repayStatus == 0) {
			//设置空适配，重置加载数据——回款中
			if (huikuan_data.size() < 0 || huikuan_data.isEmpty()) {
				listview.setAdapter(null);
			}
		} else {
			//设置空适配，重置加载数据——已结束
			if (jieshu_data.size() < 0 || jieshu_data.isEmpty()) {
				listview.setAdapter(null);
			}
		}

		try {
			// The body carries the page and repayStatus. The token is appended to the endpoint
			// URL, and the user id is passed separately; both are read through
			// SharedPreferencesUtil.
			JSONObject object = new JSONObject();
			object.put("curPage", page);
			object.put("repayStatus", repayStatus);
			RequestUtils.clientPost(this,
					Config.HUIKUAN_JIESHU + (String) SharedPreferencesUtil.getData(context, "token", "token"),
					String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")),
					object,
					new NetCallBack(this) {
						@Override
						public void onMyStart() {

						}

						@Override
						public void onMyFinish() {
							// Stops the pull-to-refresh indicator and closes the loading dialog,
							// so a pull or tab tap doesn't leave either one showing once the
							// callback finishes.
							listview.onRefreshComplete();
							if (loadingDialog != null)
								loadingDialog.dismiss();
						}

						@Override
						public void onMySuccess(String result, Gson gson) {
							// A reply is dropped unless the tab it was requested for is still the
							// selected one.
							if (status != (repayStatus == 0 ? 1 : 3))
								return;
							switch (status) {
								case 1:
									//回款中
									YitouHuikuanBean bean = gson.fromJson(result, YitouHuikuanBean.class);
									if (bean.getErrcode() == 0) {
										// A null data list means the server has no rows for this
										// page: for page 1 the held rows are dropped; with nothing
										// held the empty text is shown, otherwise the user is told
										// there is no more and the rows already held are shown again.
										if (bean.getData() == null) {
											if (page == 1)
												huikuan_data.clear();
											if (huikuan_data.isEmpty()) {
												listview.setAdapter(null);
												emptyTv.setText("暂无数据");
												emptyTv.setVisibility(View.VISIBLE);
											} else {
												Toast.makeText(YitouActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
												// huikuanAdapter still wraps huikuan_data, so
												// setting it again redisplays the held rows. For
												// example, with 20 rows held and page 3 returning no
												// data, the 20 rows stay and a toast is shown.
												listview.setAdapter(huikuanAdapter);
											}
										} else {
											List<YitouHuikuanBean.DataEntity> datas = bean.getData();
											emptyTv.setVisibility(View.GONE);
											// For example, a pull-up to page 2 that returns 10
											// rows, with 10 already held, leaves 20 rows, and the
											// existing adapter is only notified.
											if (page == 1) {
												huikuan_data.clear();
												huikuan_data.addAll(datas);
											} else {
												huikuan_data.addAll(datas);
											}
											// Page 1 sets a new adapter; it wraps huikuan_data by
											// reference, so later pages only notify it.
											if (huikuanAdapter == null || page == 1) {
												huikuanAdapter = new HuikuanAdapter(YitouActivity.this, huikuan_data);
												listview.setAdapter(huikuanAdapter);
											} else {
												huikuanAdapter.notifyDataSetChanged();
											}
										}
									}
									break;
								case 3:
									//已结束
									YitouHuikuanBean jieshu_bean = gson.fromJson(result, YitouHuikuanBean.class);
									if (jieshu_bean.getErrcode() == 0) {
										List<YitouHuikuanBean.DataEntity> datas = jieshu_bean.getData();
										if (datas == null) {
											if (page == 1)
												jieshu_data.clear();
											if (jieshu_data.isEmpty()) {
												listview.setAdapter(null);
												emptyTv.setText("暂无数据");
												emptyTv.setVisibility(View.VISIBLE);
											} else {
												Toast.makeText(YitouActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
												listview.setAdapter(jieshuAdapter);
											}
										} else {
											emptyTv.setVisibility(View.GONE);
											if (page == 1) {
												jieshu_data.clear();
												jieshu_data.addAll(datas);
											} else {
												jieshu_data.addAll(datas);
											}
											if (jieshuAdapter == null || page == 1) {
												jieshuAdapter = new HuikuanAdapter(YitouActivity.this, jieshu_data);
												listview.setAdapter(jieshuAdapter);
											} else {
												jieshuAdapter.notifyDataSetChanged();
											}
										}
									}
									break;
								default:
									break;
							}
						}

						// A failed pull-up gives its page back, so the next pull-up asks for it
						// again.
						@Override
						public void onMyFailure(Throwable error) {
							// The counter to restore is chosen by repayStatus: 0 means repaying,
							// and any other value means finished. A failed page 1 needs no
							// restore, since its counter is already 1.
							if (page > 1 && repayStatus == 0)
								huikuanPage = page - 1;
							else if (page > 1)
								jieshuPage = page - 1;
						}
					});
		} catch (Exception e) {
			// An exception while building the body or starting the post is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Bidding counterpart of huikuan: it sends only curPage to the TOUBIAO endpoint and keeps rows
	 * in toubiao_data and toubiaoAdapter. The empty, no-more and append cases are handled in the
	 * same way.
	 */
	private void toubiao(final int page) {

		// Same pre-request rule as huikuan: the adapter is cleared only when the bidding tab holds
		// no rows yet.
		if (toubiao_data.size() < 0 || toubiao_data.isEmpty()) {
			listview.setAdapter(null);
		}

		try {
			JSONObject object = new JSONObject();
			object.put("curPage", page);
			RequestUtils.clientPost(this,
					Config.TOUBIAO + (String) SharedPreferencesUtil.getData(context, "token", "token"),
					String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")),
					object,
					new NetCallBack(this) {
						@Override
						public void onMyStart() {

						}

						@Override
						public void onMyFinish() {
							listview.onRefreshComplete();
							if (loadingDialog != null)
								loadingDialog.dismiss();
						}

						// As in huikuan, the reply is dropped unless the bidding tab is still the
						// selected one.
						@Override
						public void onMySuccess(String result, Gson gson) {
							if (status != 2)
								return;
							// A nonzero errcode changes nothing. A null data list clears the rows
							// on page 1 and shows the empty text, or shows a toast and the held
							// rows when rows remain.
							ToubiaoBean bean = gson.fromJson(result, ToubiaoBean.class);
							if (bean.getErrcode() == 0) {
								if (bean.getData() == null) {
									if (page == 1)
										toubiao_data.clear();
									if (toubiao_data.isEmpty()) {
										listview.setAdapter(null);
										emptyTv.setText("暂无数据");
										emptyTv.setVisibility(View.VISIBLE);
									} else {
										Toast.makeText(YitouActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
										listview.setAdapter(toubiaoAdapter);
									}

								} else {
									List<ToubiaoBean.DataEntity> datas = bean.getData();
									emptyTv.setVisibility(View.GONE);
									if (page == 1) {
										toubiao_data.clear();
										toubiao_data.addAll(datas);
									} else {
										toubiao_data.addAll(datas);
									}
									// Page 1 builds a fresh adapter over toubiao_data, and later
									// pages only notify it, because it holds the same list object.
									if (toubiaoAdapter == null || page == 1) {
										toubiaoAdapter = new ToubiaoAdapter(YitouActivity.this, toubiao_data);
										listview.setAdapter(toubiaoAdapter);
									} else {
										toubiaoAdapter.notifyDataSetChanged();
									}
								}

							}
						}

						@Override
						public void onMyFailure(Throwable error) {
							// A failed pull-up gives its page back to toubiaoPage, so the next
							// pull-up requests that page again.
							if (page > 1)
								toubiaoPage = page - 1;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Hides any empty text left from the previous tab and shows the dialog before the new
		// request. status is set before selectBac, so the new tab's reply passes the check and a
		// late reply for the old tab is dropped.
		emptyTv.setVisibility(View.GONE);
		loadingDialog.show();
		switch (v.getId()) {
			case R.id.huikuan_layout:
				huikuanPage = 1;
				status = 1;
				selectBac(status);
				break;
			case R.id.toubiao_layout:
				toubiaoPage = 1;
				status = 2;
				selectBac(status);
				break;
			case R.id.jieshu_layout:
				jieshuPage = 1;
				status = 3;
				selectBac(status);
				break;
			default:
				break;
		}
	}

	/**
	 * Renders repaying or finished rows from a list it holds by reference. Rows appended by
	 * huikuan appear after notifyDataSetChanged without a new adapter.
	 */
	class HuikuanAdapter extends BaseAdapter {

		private List<YitouHuikuanBean.DataEntity> list;
		Context context;

		public HuikuanAdapter(Context context, List<YitouHuikuanBean.DataEntity> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// Inflates a row only when no recycled view is given. It caches the row's TextViews in
			// a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_yitou_huikuan, null);
				viewholder.item_huikuan_name = (TextView) convertView.findViewById(R.id.item_huikuan_name);
				viewholder.item_benjin = (TextView) convertView.findViewById(R.id.item_benjin);
				viewholder.item_lixi = (TextView) convertView.findViewById(R.id.item_lixi);
				viewholder.item_qishu = (TextView) convertView.findViewById(R.id.item_qishu);
				viewholder.item_date = (TextView) convertView.findViewById(R.id.item_date);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Titles whose first two characters are "新手" are replaced by the fixed label "新手标";
			// other titles are shown as given.
			if (list.get(position).getBorrowTitle().substring(0, 2).equals("新手"))
				viewholder.item_huikuan_name.setText("新手标");
			else
				viewholder.item_huikuan_name.setText(list.get(position).getBorrowTitle());

			// Shows, in order, the remaining principal, received interest, repayment period and
			// repayment date, each set straight from the row's getter.
			viewholder.item_benjin.setText(list.get(position).getStillPrincipal());
			viewholder.item_lixi.setText(list.get(position).getRecievedInterest());
			viewholder.item_qishu.setText(list.get(position).getRepayPeriod());
			viewholder.item_date.setText(list.get(position).getRepayDate());

			return convertView;
		}


		class ViewHolder {
			TextView item_huikuan_name, item_benjin, item_lixi, item_qishu, item_date;
		}

	}

	/**
	 * Renders bidding rows in the same way as HuikuanAdapter, holding toubiao_data by reference
	 * and showing the title, invested amount and investment time.
	 */
	class ToubiaoAdapter extends BaseAdapter {

		List<ToubiaoBean.DataEntity> data;
		Context context;

		public ToubiaoAdapter(Context context, List<ToubiaoBean.DataEntity> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// Same recycling as HuikuanAdapter, using the bidding row layout and its three
			// TextViews.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_yitou_toubiao, null);
				viewholder.item_toubiao_name = (TextView) convertView.findViewById(R.id.item_toubiao_name);
				viewholder.item_jine = (TextView) convertView.findViewById(R.id.item_jine);
				viewholder.item_date = (TextView) convertView.findViewById(R.id.item_date);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Same title rule as HuikuanAdapter: a "新手" prefix shows "新手标" in place of the full
			// title.
			if (data.get(position).getBorrowTitle().substring(0, 2).equals("新手"))
				viewholder.item_toubiao_name.setText("新手标");
			else
				viewholder.item_toubiao_name.setText(data.get(position).getBorrowTitle());
			viewholder.item_jine.setText(data.get(position).getInvestAmount());
			viewholder.item_date.setText(data.get(position).getInvestTime());

			return convertView;
		}

		class ViewHolder {
			TextView item_toubiao_name, item_jine, item_date;
		}

	}

}
