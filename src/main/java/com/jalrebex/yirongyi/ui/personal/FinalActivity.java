/*
 * Result screen for a card-binding attempt. The "number" extra selects the success or failure
 * images and the label of the second button. Both buttons open MainActivity, and the second one
 * also passes "zhuce" = 3.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;

public class FinalActivity extends BaseActivity implements View.OnClickListener {

    private ImageView resultImage;
    private ImageView resultImagewrite;
    private Button tomainbutton;
    private Button gotowhichbutton;

    private String number;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_final;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("提示");
        //"1" 表示成功，其余为失败
        number=getIntent().getStringExtra("number");
        System.out.println("number = " + number);
        resultImage= (ImageView) findViewById(R.id.imageresult);
        resultImagewrite= (ImageView) findViewById(R.id.writeresult);
        tomainbutton= (Button) findViewById(R.id.backmain);
        gotowhichbutton= (Button) findViewById(R.id.gotowhich);

        tomainbutton.setOnClickListener(this);
        gotowhichbutton.setOnClickListener(this);
        // Compared as a string, so any value other than "1", including "01", shows the failure
        // images.
        if(number.equals("1")){
            resultImage.setImageResource(R.drawable.bangdingchenggong);
            resultImagewrite.setImageResource(R.drawable.bangdingchenggongwrite);
            // Only the label differs between the two outcomes; onClick gives this button the same
            // action either way.
            gotowhichbutton.setText("前去查看");
        }else{
            resultImage.setImageResource(R.drawable.bangdingshibai);
            resultImagewrite.setImageResource(R.drawable.bangdingshibaiwrite);
            gotowhichbutton.setText("个人中心");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.backmain:
                // Starts MainActivity without finishing this screen.
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            case R.id.gotowhich:
                Intent intent1=new Intent(this,MainActivity.class);
                // The "zhuce" extra with value 3 is the only difference from the back-to-main
                // button.
                intent1.putExtra("zhuce",3);
                startActivity(intent1);
                break;
        }


    }
}
