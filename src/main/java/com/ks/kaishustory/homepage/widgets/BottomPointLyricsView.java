/*
 * Draws a wide strip of word-timing dots for a recording track and scrolls it in step with
 * playback. setMp3Info sizes the view so one screen width covers 3000 ms, and init supplies the
 * parser whose word points drawLrcText turns into circles. startAnim runs a linear ValueAnimator
 * that scrolls the parent and restarts when it drifts from the play service's position. On each
 * frame it moves ylcIndex through pointses, decides whether the recorder volume hit each word, and
 * reports the result through HePai. bAnimBegined blocks a second start until stopAnim or the
 * resync path clears it.
 */
package com.ks.kaishustory.homepage.widgets;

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
    private Context context;

    private Paint paintHLDEF;

    private Paint paintHLED;

    //画时间线
    private Paint paintTimeLine;

    private boolean hasLrc;

    //读取lrc文件相关
    private LyricsParserUtil lyricsParser;
    private int lyricType;


    final int baseVolumn = 5;
    final int Banjing = 8;
    public BottomPointLyricsView(Context context) {
        super(context);
        init(context);
    }

    public BottomPointLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPointLyricsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

        paintTimeLine = new Paint();
        paintTimeLine.setStyle(Paint.Style.STROKE);
        paintTimeLine.setDither(true);
        paintTimeLine.setStrokeWidth(3);
        paintTimeLine.setAntiAlias(true);
        initColor();


        ballR = CommonUtils.dp2px(8.0F);
    }

    private void initColor() {
        paintHLED.setColor(ColorUtil.parserColor("#FBD7C8"));
        paintHLDEF.setColor(ColorUtil.parserColor("#82CE6A"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLrcText(canvas);
    }

    List<LyricsParserUtil.WordTimePoints> pointses;
    /**
     * One screen width stands for this many milliseconds of audio; both width calculations divide
     * by it.
     */
    float timeTotalOneScreen = 3000;
    float ballR = CommonUtils.dp2px(8.0F);
    long screenWith = 1080;
    long mp3Duration = 0;
    public boolean bCollectMp3 = false;

    /**
     * Widens the view in proportion to track length: a 1080 px screen and a 9000 ms track give
     * 1080 * 9000 / 3000 = 3240 px. The view must already have layout params, so call this once it
     * is attached.
     */
    public void setMp3Info(int mp3duration, int screenWidth, List<LyricsParserUtil.WordTimePoints> pointses) {

            bCollectMp3 = true;
            mp3Duration = mp3duration;
            screenWith = screenWidth;
            this.pointses = pointses;


        int width = screenWidth;
        if (bCollectMp3) {
            width = (int) (screenWidth * mp3Duration / timeTotalOneScreen);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) width;
        setLayoutParams(layoutParams);
    }


    /**
     * After the delay, restarts from the service position shifted by AliplayerProgressAdjustTime
     * (-140 ms) if playback is running, and otherwise stops the animation.
     */
    private void postStartAnim(int time) {
        postDelayed(() -> {
            if (TwoNoFocusRecordPlayServiceUtil.isPlaying()) {
                startAnim((int) TwoNoFocusRecordPlayServiceUtil.getPosition()+AliplayerProgressAdjustTime);
            } else {
                stopAnim();
            }
        },time);
    }



    private ValueAnimator valueAnimator = null;

    public void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        bAnimBegined = false;
    }
    private final int AliplayerProgressAdjustTime = -140;
    boolean bAnimBegined = false;
    final int rectifyTime = 500;
    /**
     * time is the playback position in ms. Nothing happens if an animation is already running or
     * setMp3Info has never been called.
     */
    public void startAnim(int time) {
        if(bAnimBegined)return;
        if(!bCollectMp3)return;
        bAnimBegined = true;

        LogUtil.e(time+"开始动画@@@@@@@@@@@@@@@@@@@@@@@@@");


        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        // With the 3240 px view and time 3000: islideWidth = 6000 * 3240 / 9000 = 2160 and radisBc
        // = 3240 - 360 = 2880. The scroll therefore runs from 720 to 2880 over 6000 ms, which
        // keeps the current time a third of the way across the screen.
        long islideWidth = ((mp3Duration - time) * getMeasuredWidth()) / mp3Duration;
        long leftTime = mp3Duration - time;
        long radisBc = getMeasuredWidth() - screenWith / 3;
        // Past the end there is nothing to animate. bAnimBegined is cleared, so a later call can
        // start again.
        if(leftTime<0){
            bAnimBegined = false;
            return;
        }
        valueAnimator = ValueAnimator.ofInt((int) (radisBc - islideWidth), (int) radisBc);
        valueAnimator.setDuration(leftTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                int playTime = (int) animation.getCurrentPlayTime();
                // time + playTime is where the animation believes playback is. If it differs from
                // the service position plus the adjustment by more than 500 ms, the animation
                // restarts from the service position and this frame stops here.
                if(Math.abs(mp3Duration- TwoNoFocusRecordPlayServiceUtil.getPosition() -(leftTime-playTime)- AliplayerProgressAdjustTime)>rectifyTime){
                    LogUtil.e("*********************偏差有500ms 同步一下******************************");
                    bAnimBegined = false;
                    startAnim((int) TwoNoFocusRecordPlayServiceUtil.getPosition());
                    return;
                }

                ((View) getParent()).scrollTo(value, 0);
                invalidateView();
                // Each frame checks only the word at ylcIndex, and the index only moves forward,
                // so call resetIndex before replaying.
                if (ylcIndex < pointses.size()) {

                    LyricsParserUtil.WordTimePoints item = pointses.get(ylcIndex);

                    // The window runs from 50 ms before a word's start to 150 ms after it. While
                    // recording, a volume of at least 5 marks the word, fires onHePai if the word
                    // was not yet marked, and advances. Quieter frames keep the index, so later
                    // frames in the window can still hit.
                    if (item.startTime-hepaiBeginTimeRectify < time + playTime && item.startTime+hepaiEndTimeRectify  > time + playTime) {//合拍处理

                        if (RecorderEngine.getInstance().IsRecording()) {
                            int volume = RecorderEngine.getInstance().getVolume();
                            // For lyric types other than PARENTING_TOGETER_TYPE, words whose who
                            // equals the fixed label count as hits, because volume 6 passes
                            // baseVolumn.
                            if(lyricType != PARENTING_TOGETER_TYPE && "讲述人".equals(item.who)){
                                volume = 6;
                            }
                            if (volume >= baseVolumn) {
                                if(!item.bselect&&hePai!=null){
                                    hePai.onHePai(volume,ylcIndex);
                                }
                                item.bselect = true;
                                ylcIndex++;
                            }

                        } else {
                            item.bselect = false;
                            if(hePai!=null){
                                hePai.noHepai(ylcIndex);
                            }
                            ylcIndex++;
                        }
                    } else if (item.startTime+150 < time + playTime) {
                        // Once playback is past startTime + 150 without a hit, the word is marked
                        // missed, reported and skipped.
                        item.bselect = false;
                        if(hePai!=null){
                            hePai.noHepai(ylcIndex);
                        }
                        ylcIndex++;
                    } else if (item.startTime+150 < time + playTime) {
                        ylcIndex++;
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Per-word results from the animation: onHePai for a hit while recording, noHepai for a miss
     * or when nothing is recording.
     */
    public interface HePai{
        void onHePai(int volume,int ylcIndex);
        void noHepai(int ylcIndex);
    }



    /**
     * Ignores the parent's width limit and uses the setMp3Info width, or the screen width before
     * that call; only the height comes from the spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        long measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = (int) screenWith;

        if (bCollectMp3) {
            width = (int) (screenWith * mp3Duration / timeTotalOneScreen);
        }
        setMeasuredDimension(width, (int) measureHeight);
    }

    int ylcIndex = 0;
    private final int PARENTING_TOGETER_TYPE = 3;

    final int hepaiBeginTimeRectify = 50;
    final int hepaiEndTimeRectify = 150;


    /**
     * Draws one circle of radius ballR per parser word at x = width * startTime / mp3Duration, so
     * a 4500 ms word sits at 1620 px in the 3240 px view. Hit words use full alpha and the others
     * low alpha. With no parser, nothing is drawn.
     */
    private void drawLrcText(Canvas canvas) {
        List<LyricsParserUtil.WordTimePoints> rTextList = new ArrayList<LyricsParserUtil.WordTimePoints>();
        if (null != lyricsParser) {
            rTextList = lyricsParser.lyricsWordsTimePoints;
        }

        for (int i = 0; i < rTextList.size(); i++) {
            LyricsParserUtil.WordTimePoints item = rTextList.get(i);
            if (item == null) continue;
            float leftRadioCX = (getMeasuredWidth() * item.startTime) / mp3Duration;
            if (item.bselect) {
                paintHLED.setColor(Color.parseColor("#FFFFAC2D"));
            } else {
                paintHLED.setColor(Color.parseColor("#33FFAC2D"));
            }
            canvas.drawCircle((int) leftRadioCX, getMeasuredHeight() / 2, ballR, paintHLED);
        }
    }

    int deltaDiastance100ms = 0;
    long deltaTime100ms = 0;


    public void init(LyricsParserUtil mlyricsParser) {
        this.lyricsParser = mlyricsParser;
        invalidateView();
    }

    private boolean isReconstruct = false;



    /**
     * Resyncs 1500 ms later, but only once a parser has been set.
     */
    public void freshProgress() {
        if (lyricsParser != null && !isReconstruct) {
            postStartAnim(1500);
        }
    }


    public HePai hePai = null;
    public void resetIndex() {
        ylcIndex = 0;
    }

    /**
     * invalidate works only on the UI thread; from other threads, postInvalidate queues the redraw
     * instead.
     */
    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setHasLrc(boolean hasLrc) {
        this.hasLrc = hasLrc;
        invalidateView();
    }

    public boolean getHasLrc() {
        return hasLrc;
    }

    public void setFontColor() {
        initColor();
        invalidateView();
    }

    public void setLyricType(int type){
        this.lyricType = type;
    }

}
