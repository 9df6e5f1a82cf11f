/*
 * Draws a circular progress indicator: a thin outer ring, an arc that sweeps clockwise from the
 * top in proportion to progress, a filled inner disc with centered text, and optionally a small
 * dot at the arc's end. setdegree picks the colors, text and target angle from a status and a
 * percentage. On its first nonzero call it starts a Handler loop that grows the angle by 3 degrees
 * every 10 ms until the target is reached, redrawing each step. onDraw recomputes all geometry
 * from the current width on every pass, treating the view as square.
 */
package com.jalrebex.yirongyi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalrebex.yirongyi.R;

public class ProgressView extends View {
    private  int padding=10;//内外圆圈之间的间隙


    private int textsize;//中间是提示字体的大小
    private String text;//中间的提示字
    private int center;//整个的中心点，因为是正方形，所有宽高相同
    private int radius;//半径
    private final int pro_total = 360;//总的进度
    /**
     * Held in degrees, not percent, so 25 percent becomes 90.
     */
    private double pro_target=0;//目标进度,根据百分比计算
    private double pro_now=0;//正在跑的进度
    private int roundColor= Color.parseColor("#C8D0DB");//外面灰色圆的颜色
    private int roundColor2=Color.parseColor("#0FC9CB");//里面画的圆的颜色
    private boolean smllFlag=false;//控制是否绘制外面的小白点
    /**
     * Only the handler increases this, 3 degrees per tick, and pro_now copies it on each tick.
     */
    private int pro_anima=0;//进度动画当前跑到的角度
    private boolean flag=true;//是否是第一次绘制圆弧的进度动画
    private boolean animaing=false;//进度动画是否正在进行
    private Paint mPaint;
    private Paint.FontMetrics fm;
    private Rect mBound;//字体的矩形
    private RectF mRectF;//外圆弧的矩形

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The size and text come from the ProgressView styleable attributes progressSize and
     * progressText.
     */
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint=new Paint();
        mRectF=new RectF();
        //初始化一些操作
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs,R.styleable.ProgressView,defStyleAttr,0);
        init(typedArray);
    }

    private void init(TypedArray typedArray) {
        //sp转换为px
        textsize=typedArray.getDimensionPixelSize(R.styleable.ProgressView_progressSize, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        text=typedArray.getString(R.styleable.ProgressView_progressText);
        typedArray.recycle();
        mBound=new Rect();
        mPaint.setTextSize(textsize);
        // The progressText attribute must be set, because text.length() is called here and again
        // on every draw.
        mPaint.getTextBounds(text,0,text.length(),mBound);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        center=getWidth()/2;
        // With a width of 200, center is 100 and radius is 100 - 2 - 10 = 88; height is never
        // read.
        radius=center-2-padding;
        // These metrics reflect textsize, which init already set on the paint, so reading them
        // before setTextSize below is consistent.
        fm=mPaint.getFontMetrics();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(roundColor);
        canvas.drawCircle(center,center,radius,mPaint);
        mPaint.setColor(roundColor2);
        //画出当前进度的圆弧
        mRectF.set(center-radius,center-radius,center+radius,center+radius);
        // -90 puts the start at 12 o'clock, and a sweep of pro_now degrees runs clockwise, so 90
        // fills a quarter.
        canvas.drawArc(mRectF,-90,(float) pro_now,false,mPaint);
        // The end dot and the inner disc are both filled in roundColor2, the arc's color.
        mPaint.setStyle(Paint.Style.FILL);
        if(smllFlag){
            double[] scicle_center=getScicle_center();
            canvas.drawCircle((float)scicle_center[0],(float)scicle_center[1],8,mPaint);
        }
        // The disc is 12px smaller than the ring, which leaves a visible gap between arc and disc.
        canvas.drawCircle(center,center,radius-12,mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(textsize);
        mPaint.getTextBounds(text,0,text.length(),mBound);
        // Places the baseline so the text's vertical middle sits on the center: with ascent -30
        // and descent 8, y = center - 8 + 19 = center + 11.
        float textCenterVerticalBaselineY = center -fm.descent + (fm.descent - fm.ascent) / 2 ;
        //将字画上去
        canvas.drawText(text,center-mBound.width()/2,textCenterVerticalBaselineY, mPaint);
    }

    /**
     * 获取小圆点的中心
     * 公式：x = x0 + Rsin(pro)
     y = y0 - Rcos(pro)
     * @return
     */
    private double[] getScicle_center() {
        // At 0 degrees the dot is at (center, center - radius), the top; at 90 degrees it is at
        // (center + radius, center), the right, matching the arc's clockwise sweep from the top.
        double[] doubles={radius*Math.sin(Math.toRadians(pro_now)),radius*Math.cos(Math.toRadians(pro_now))};
        doubles[0]=doubles[0]+center;
        doubles[1]=center-doubles[1];
        return doubles;
    }
    /**
     * A status of 0 wins over any pro value; otherwise pro is a percentage compared exactly with
     * 100 and with 0.
     */
    public void setdegree(int status,double pro){
        if(status==0){
            text="抢";
            roundColor= Color.parseColor("#C8D0DB");//外面灰色圆的颜色
            roundColor2=Color.parseColor("#C8D0DB");//里面画的圆的颜色
            smllFlag=false;
            invalidate();
        }else if(pro==100){
            text="满";
            roundColor= Color.parseColor("#C8D0DB");//外面灰色圆的颜色
            roundColor2=Color.parseColor("#C8D0DB");//里面画的圆的颜色
            smllFlag=false;
            invalidate();
        }else {
            text="抢";
            roundColor= Color.parseColor("#C8D0DB");//外面灰色圆的颜色
            roundColor2=Color.parseColor("#0FC9CB");//里面画的圆的颜色
            smllFlag=true;
            // At zero the target and current angle are left as they were and no redraw is
            // requested here.
            if(pro==0){
            }else {
                // 50 percent gives 360 * 50 / 100 = 180 degrees.
                pro_target=360*pro/100;
                // While no animation is running, later calls jump the arc straight to the new
                // target.
                if (!animaing){
                    pro_now=pro_target;
                }
                // On the first call only, the arc restarts from pro_anima and the tick loop
                // begins; removing queued messages first keeps a single loop running.
                if(flag){
                    flag=false;
                    pro_now=pro_anima;
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                    animaing=true;
                }
            }
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so ticks
     * run on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pro_anima=pro_anima+3;
            pro_now=pro_anima;
            invalidate();
            // A target of 180 takes 60 ticks, roughly 600 ms plus frame time.
            if(pro_now<pro_target){
                sendEmptyMessageDelayed(0,10);
            }else {
                animaing=false;
            }
        }
    };
}
