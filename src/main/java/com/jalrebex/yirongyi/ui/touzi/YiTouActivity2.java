/*
 * Shows three selectable tabs, each a clickable layout, and swaps a matching fragment into the
 * container `R.id.id_fragment_yitou`. `init` binds the views, registers the activity as the click
 * listener for all three tabs and opens tab 1. `onClick` turns a layout id into a tab number 1–3
 * for `selectBac`. `selectBac` recolours the tabs, reuses or creates that tab's fragment, replaces
 * the container contents with it and records the tab in `tempStatus`.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.fragment.HuikuanFragment;
import com.jalrebex.yirongyi.fragment.JieshuFragment;
import com.jalrebex.yirongyi.fragment.ToubiaoFragment;
import com.jalrebex.yirongyi.ui.BaseActivity;

public class YiTouActivity2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout huikuan_layout,toubiao_layout,jieshu_layout;
    private TextView huikuan_txt,toubiao_txt,jieshu_txt;
    private View huikuan_bac,toubiao_bac,jieshu_bac;
    private int status=1;
    /**
     * Each fragment is created only on the first visit to its tab and cached here, so later
     * selections of the same tab reuse the same instance.
     */
    HuikuanFragment hkf;
    ToubiaoFragment tbf;
    JieshuFragment jsf;
    /**
     * Holds the tab number (1, 2 or 3) last passed to `selectBac`; it is public, so code outside
     * this class can read which tab is showing.
     */
    public int tempStatus=1;
    @Override
    protected int mSetContentView() {
        return R.layout.activity_yitou2;
    }

    @Override
    protected void init() {
        setTitleText("已投项目2");
        huikuan_layout=(RelativeLayout)findViewById(R.id.huikuan_layout);
        toubiao_layout=(RelativeLayout)findViewById(R.id.toubiao_layout);
        jieshu_layout=(RelativeLayout)findViewById(R.id.jieshu_layout);
        huikuan_txt=(TextView)findViewById(R.id.huikuan_txt);
        toubiao_txt=(TextView)findViewById(R.id.toubiao_txt);
        jieshu_txt=(TextView)findViewById(R.id.jieshu_txt);
        huikuan_bac=findViewById(R.id.huikuan_bac);
        toubiao_bac=findViewById(R.id.toubiao_bac);
        jieshu_bac=findViewById(R.id.jieshu_bac);


        huikuan_layout.setOnClickListener(this);
        toubiao_layout.setOnClickListener(this);
        jieshu_layout.setOnClickListener(this);
        // This shows the first tab's fragment at startup; it must run after the `findViewById`
        // calls above, because `selectBac` uses every text and background view.
        selectBac(1);
    }

    /**
     * 设置选中状态
     * @param id
     */
    private void selectBac(int id){
        // All three tabs are reset to the unselected colours first, so an id outside 1–3 leaves
        // every tab unselected and does not change the fragment.
        huikuan_txt.setTextColor(Color.parseColor("#454545"));
        toubiao_txt.setTextColor(Color.parseColor("#454545"));
        jieshu_txt.setTextColor(Color.parseColor("#454545"));
        huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
        toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
        jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
        switch (id){
            case 1:
                huikuan_txt.setTextColor(Color.parseColor("#43a8fd"));
                toubiao_txt.setTextColor(Color.parseColor("#454545"));
                jieshu_txt.setTextColor(Color.parseColor("#454545"));
                huikuan_bac.setBackgroundColor(Color.parseColor("#43a8fd"));
                toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                // `replace` removes whatever fragment the container holds and adds the cached one
                // under its tag; `commit` schedules the change rather than applying it at once.
                FragmentTransaction f1=getFragmentManager().beginTransaction();
                if(hkf==null){
                    hkf=new HuikuanFragment();
                }
                f1.replace(R.id.id_fragment_yitou,hkf,"hkf");
                f1.commit();
                tempStatus=1;
                break;
            case 2:
                huikuan_txt.setTextColor(Color.parseColor("#454545"));
                toubiao_txt.setTextColor(Color.parseColor("#43a8fd"));
                jieshu_txt.setTextColor(Color.parseColor("#454545"));
                huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                toubiao_bac.setBackgroundColor(Color.parseColor("#43a8fd"));
                jieshu_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                FragmentTransaction f2=getFragmentManager().beginTransaction();
                if(tbf==null){
                    tbf=new ToubiaoFragment();
                }
                f2.replace(R.id.id_fragment_yitou,tbf,"tbf");
                f2.commit();
                tempStatus=2;
                break;
            case 3:
                huikuan_txt.setTextColor(Color.parseColor("#454545"));
                toubiao_txt.setTextColor(Color.parseColor("#454545"));
                jieshu_txt.setTextColor(Color.parseColor("#43a8fd"));
                huikuan_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                toubiao_bac.setBackgroundColor(Color.parseColor("#d8dde2"));
                jieshu_bac.setBackgroundColor(Color.parseColor("#43a8fd"));
                FragmentTransaction f3=getFragmentManager().beginTransaction();
                if(jsf==null){
                    jsf=new JieshuFragment();
                }
                f3.replace(R.id.id_fragment_yitou,jsf,"jsf");
                f3.commit();
                tempStatus=3;
                break;
        }
    }
    @Override
    public void onClick(View v) {
        getFragmentManager().beginTransaction();
        // A view id that matches none of the three layouts falls through with no change.
        switch (v.getId()){
            case R.id.huikuan_layout:
                selectBac(1);
                break;
            case R.id.toubiao_layout:
                selectBac(2);
                break;
            case R.id.jieshu_layout:
                selectBac(3);
                break;
        }
    }
}
