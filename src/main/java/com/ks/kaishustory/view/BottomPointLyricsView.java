/*
 * Horizontal timeline that draws one dot per lyric word at a position proportional to the word's
 * start time. While audio plays, it scrolls its parent in step with playback and judges whether
 * the recorder heard the user on each word. setMp3Info stores the duration, the screen width and
 * the word list, and widens the view so that timeTotalOneScreen of audio fills one screen width;
 * onMeasure applies the same width. startAnim drives a linear ValueAnimator whose values become
 * the parent's scroll offset, restarts from the player position when the two drift apart, and
 * moves ylcIndex through the words, setting bselect and reporting each result through HePai. Dots
 * are drawn from the parser given to init, while judging uses the list given to setMp3Info.
 */
package com.ks.kaishustory.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.ks.kaishustory.recordfunction.RecorderEngine;
import com.ks.kaishustory.recordservice.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.LyricsParserUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomPointLyricsView extends View {

    private boolean hasLrc;




    /**
     * The value is compared with PARENTING_TOGETER_TYPE when a word is judged; any other value
     * allows the speaker volume override.
     */
    public void setLyricType(int lyricType) {
        this.lyricType = lyricType;
    }

    private int lyricType;
    private final int PARENTING_TOGETER_TYPE = 3;//亲子伴读


    private boolean isReconstruct; //是否正在重新渲染歌词



    /**
     * This is the minimum recorder volume that counts a word as matched.
     */
    final int baseVolumn=5;


    private Context context;

    private LyricsParserUtil lyricsParser;

    /**
     * The listener is told about each word as it is judged; when it is null, the result is kept
     * only in the word's bselect flag.
     */
    public HePai hePai=null;
    private Paint paintTimeLine;
    private Paint paintHLDEF;
    private Paint paintHLED;
    List<LyricsParserUtil.WordTimePoints> pointses;




    final  int Banjing=8;
    private ValueAnimator valueAnimator=null;
    float timeTotalOneScreen=3*1000;   //一屏代表的时间

    float ballR= CommonUtils.dp2px(8f);
    long screenWith=1080; //当前屏幕宽度
    long mp3Duration=0; //音频时长
    public boolean bCollectMp3=false;
    /**
     * This flag stops startAnim from building a second animator. stopAnim clears it, as do a
     * resync and a start position past the end.
     */
    boolean bAnimBegined=false;


    /**
     * If the player and the animator drift apart by more than this many ms, the animation restarts
     * from the player position.
     */
    final int rectifyTime=500;
    /**
     * This is the index of the next word to judge. Judging only moves it forward, and only
     * resetIndex sets it back to the first word.
     */
    int ylcIndex=0;


    /**
     * A word counts as hit while the animation time is between 50 ms before and 150 ms after its
     * start time.
     */
    final int hepaiBeginTimeRectify=50;
    final int hepaiEndTimeRectify=150;

    /**
     * These hold the scroll and time correction computed on the first frame that drifts more than
     * 100 ms; zero means not yet computed. Both keep their values for the life of the view.
     */
    int deltaDiastance100ms=0;
    long deltaTime100ms=0;

    public BottomPointLyricsView(Context context) {
        super(context);
        init(context);
    }

    public BottomPointLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPointLyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        paintHLDEF = new Paint();
        paintHLDEF.setDither(true);
        paintHLDEF.setAntiAlias(true);
        paintHLDEF.setColor(Color.WHITE);


        paintHLED = new Paint();
        paintHLED.setDither(true);
        paintHLED.setAntiAlias(true);

        paintTimeLine =new Paint();
        paintTimeLine.setStyle(Paint.Style.STROKE);
        paintTimeLine.setDither(true);
        paintTimeLine.setStrokeWidth(3);
        paintTimeLine.setAntiAlias(true);

        initColor();
        ballR=CommonUtils.dp2px(8f);
    }


    private void initColor() {
        paintHLED.setColor(ColorUtil.parserColor("#FBD7C8"));//已划过
        paintHLDEF.setColor(ColorUtil.parserColor("#82CE6A"));//未划过
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLrcText(canvas);
    }

    /**
     * Width example: 45000 ms of audio on a 1080 px screen gives 1080*45000/3000 = 16200 px.
     * getLayoutParams must return non-null here, so the view needs layout params before this call.
     */
    public void setMp3Info(int mp3duration, int screenWith, List<LyricsParserUtil.WordTimePoints> points) {
        bCollectMp3=true;
        this.mp3Duration=mp3duration;
        this.screenWith=screenWith;
        this.pointses=points;

        int widthSize=screenWith;
        if (bCollectMp3) {
            widthSize=(int) (screenWith*mp3Duration/timeTotalOneScreen);

        }

        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        layoutParams.width=widthSize;
        setLayoutParams(layoutParams);

    }

    /**
     * After delayTime ms, this starts from the player's current position if the player is playing,
     * and otherwise stops any running animation.
     */
    private void postStartAnim(int delayTime) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TwoNoFocusRecordPlayServiceUtil.isPlaying()) {
                    int beginTime = (int) TwoNoFocusRecordPlayServiceUtil.getPosition();
                    startAnim(beginTime);
                } else {
                    stopAnim();
                }
            }
        },delayTime);
    }

    public void stopAnim(){
        if (valueAnimator!=null) {
            valueAnimator.cancel();
            valueAnimator=null;
        }
        bAnimBegined=false;

    }

    public void startAnim(final int bT) {

        // Nothing happens while an animation is running or before setMp3Info has supplied a
        // duration. mp3Duration must be above zero for the divisions below.
        if (bAnimBegined) return;
        if (!bCollectMp3) return;


        bAnimBegined=true;

        LogUtil.e(bT+"开始动画@@@@@@@@@@@@@@@@@@@@@@@@@");
        if (valueAnimator!=null) {
            valueAnimator.cancel();
            valueAnimator=null;
        }
        // The animator runs from xDisOffset-leftWith to xDisOffset, so the pixel for the current
        // audio time always sits one third of a screen from the parent's left edge. Example: a
        // 1080 px screen, a 16200 px view and bT 0 give values from -360 to 15840 over 45000 ms.
        final long leftWith = (mp3Duration - bT)*getMeasuredWidth()/mp3Duration;  //剩余宽度
        final  long leftTime =  mp3Duration - bT;

        final  long xDisOffset=getMeasuredWidth()-screenWith/3;

        // A start position past the end of the audio gives a negative remaining time. The flag is
        // cleared so that a later call can start.
        if (leftTime<0) {
            bAnimBegined=false;
            return;
        }
        valueAnimator=ValueAnimator.ofInt((int) (xDisOffset-leftWith),(int)(xDisOffset));
        valueAnimator.setDuration(leftTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                int animatorTimePassBy=(int)valueAnimator.getCurrentPlayTime(); //动画运行时间点

                long  mp3LeftTime=mp3Duration-TwoNoFocusRecordPlayServiceUtil.getPosition();
                long  animtorLeftTime=leftTime-animatorTimePassBy;

                // A positive drift means the player is behind the animation. Example: bT 0, 10000
                // ms elapsed and the player at 9400 give 35600-35000 = 600, which is over 500, so
                // the animation restarts at 9400.
                long timeDilta=mp3LeftTime-animtorLeftTime;
                if (Math.abs(timeDilta)>rectifyTime){
                    LogUtil.e("*********************偏差有"+rectifyTime+"ms 同步一下******************************");
                    // The flag is cleared first so that the nested startAnim passes its guard;
                    // that call cancels this animator and builds a new one from the player
                    // position.
                    bAnimBegined=false;
                    startAnim((int) TwoNoFocusRecordPlayServiceUtil.getPosition());
                }else {

                    // Between 100 and 500 ms, the scroll is shifted toward the player by a distance
                    // computed on the first such frame and reused afterwards. The same time is
                    // shifted for matching. Example: 16200*200/45000 = 72 px.
                    if (Math.abs(timeDilta)>100){
                        if (deltaDiastance100ms!=0){
                            ((View)getParent()).scrollTo(animatedValue-deltaDiastance100ms, 0);
                            animatorTimePassBy-=deltaTime100ms;
                        }else{
                            deltaTime100ms=timeDilta;
                            deltaDiastance100ms=(int) (leftWith*timeDilta/leftTime);
                            ((View)getParent()).scrollTo(animatedValue-deltaDiastance100ms, 0);
                            animatorTimePassBy-=deltaTime100ms;
                        }

                    }else{
                        ((View)getParent()).scrollTo(animatedValue, 0);
                    }
                    invalidateViewWithProgressBar();
                    // 控制录音
                    if (ylcIndex < pointses.size()) {
                        LyricsParserUtil.WordTimePoints p = pointses.get(ylcIndex);

                        // This is the animation time in audio ms. Example: bT 2000 with 1500 ms
                        // elapsed gives 3500, which hits a word that starts between 3351 and 3549.
                        float animTime = bT + animatorTimePassBy;
                        if ((p.startTime - hepaiBeginTimeRectify) < animTime && (p.startTime + hepaiEndTimeRectify) > animTime) { //判断是否匹配
                            // While recording, a loud enough volume marks the word and advances
                            // the index. A quiet one leaves ylcIndex in place, so later frames in
                            // the window can still match. If nothing is recording inside the
                            // window, the word counts as missed at once.
                            if (RecorderEngine.getInstance().IsRecording()) {
                                int volumn = RecorderEngine.getInstance().getVolume();

                                if (lyricType  != PARENTING_TOGETER_TYPE) {
                                    // Outside the parenting type, words whose who field equals
                                    // this speaker literal get volume 6, which is above
                                    // baseVolumn, so they match whenever recording is on.
                                    if ("老林".equals(p.who)) {
                                        volumn = 6;
                                    }
                                }
                                if (volumn >= baseVolumn) {       //根据声音大小区分合拍还是不合拍
                                    // onHePai fires only while the word's bselect flag is still
                                    // false.
                                    if (!p.bselect&&hePai!=null) {
                                        hePai.onHePai(volumn,ylcIndex);
                                    }
                                    p.bselect = true;
                                    ylcIndex++;


                                }
                            } else {  //没有录音未合拍
                                p.bselect = false;
                                if (hePai!=null){
                                    hePai.noHepai(ylcIndex);
                                }
                                ylcIndex++;

                            }
                        } else if (p.startTime + hepaiEndTimeRectify < animTime) {   //击中了歌词  但是没有跟上节奏要进行纠偏
                            // A word whose window has passed without a match is marked missed,
                            // reported and skipped.
                            p.bselect = false;
                            if (hePai!=null){
                                hePai.noHepai(ylcIndex);
                            }
                            ylcIndex++;


                        } else if (p.startTime + hepaiEndTimeRectify < animTime) { //根本没有匹配到歌词 直接越过

                            ylcIndex++;

                        }

                    }
                }

            }
        });
        valueAnimator.start();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the audio length, or screenWith before setMp3Info, and not from the
        // spec. The height takes the spec size in any mode.
        long widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        long heightSize = MeasureSpec.getSize(heightMeasureSpec);

        long widthSize=screenWith;
        if (bCollectMp3) {
            widthSize=(int) (screenWith*mp3Duration/timeTotalOneScreen);

        }


        setMeasuredDimension((int)widthSize, (int)heightSize);
    }

    private void drawLrcText(Canvas canvas) {
        // With no parser yet, the empty list draws nothing.
        List<LyricsParserUtil.WordTimePoints> pointses = new ArrayList<>();
        if(lyricsParser !=null){
            pointses = lyricsParser.lyricsWordsTimePoints;
        }
        for (int i =0;i<pointses.size();i++){
            LyricsParserUtil.WordTimePoints p=pointses.get(i);

            if (p!=null){
                // Each dot's x is proportional to the word's start time. Example: a 16200 px view,
                // 45000 ms of audio and a word at 9000 ms give x 3240. Matched words are drawn
                // fully opaque and the others mostly transparent.
                int x=(int) (getMeasuredWidth()*p.startTime/mp3Duration);
                if (p.bselect){
                    paintHLED.setColor(Color.parseColor("#FFFFAC2D"));
                }else{
                    paintHLED.setColor(Color.parseColor("#33FFAC2D"));
                }

                canvas.drawCircle(x, getMeasuredHeight()/2, ballR,paintHLED);


            }


        }

    }



    /**
     * This supplies the words that onDraw places as dots.
     */
    public void init(LyricsParserUtil lyricsParser) {
        this.lyricsParser = lyricsParser;
        invalidateViewWithProgressBar();
    }


    /**
     * Nothing happens without a parser or while isReconstruct is set. Otherwise the player is
     * checked after 1500 ms.
     */
    public void freshProgress() {
        if (lyricsParser ==null||isReconstruct){
            return;
        }
        postStartAnim(1500);
    }


    /**
     * Judging restarts at the first word; the words' bselect flags keep their values.
     */
    public void resetIndex() {
        ylcIndex=0;
    }

    /**
     * invalidate must run on the main thread; other threads use postInvalidate, which queues the
     * redraw there.
     */
    private void invalidateViewWithProgressBar() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * @param myhasLrc 是否有歌词
     */
    public void setHasLrc(boolean myhasLrc) {
        hasLrc = myhasLrc;
        invalidateViewWithProgressBar();
    }

    public boolean getHasLrc(){
        return hasLrc;
    }


    /**
     * onHePai receives the measured or overridden volume and the word index; noHepai receives the
     * index of a missed word.
     */
    public interface HePai{
        void onHePai(int volumn,int ylcIndex);
        void noHepai(int ylcIndex);
    }

    /**
     * This reapplies the colors from initColor, but drawLrcText sets paintHLED's color again for
     * each dot.
     */
    public void setFontColor() {
        initColor();
        invalidateViewWithProgressBar();
    }

}
