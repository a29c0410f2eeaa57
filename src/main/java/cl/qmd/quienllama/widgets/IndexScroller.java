/*
 * Draws a translucent alphabetic index strip along the right edge of a ListView, plus a large
 * centred preview of the section under the finger, and turns touches on the strip into list jumps
 * through the adapter's SectionIndexer. Visibility runs as a four-state machine in which a Handler
 * repeatedly changes alpha to fade in, hold for three seconds, then fade out, invalidating the
 * list each tick. The host view must forward draw, touch, size changes and adapter changes, and
 * onSizeChanged must run before draw or a touch so that the strip's rectangle exists.
 */
package cl.qmd.quienllama.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {
    /**
     * density converts the dp constants below to pixels; scaledDensity is used for text sizes so
     * they follow the user's font scale.
     */
    private float density;
    private float scaledDensity;
    /**
     * Opacity from 0 to 1, changed by the fade handler and read by draw.
     */
    float alpha;
    // 0 = hidden, 1 = fading in, 2 = shown, 3 = fading out
    int state = 0;
    /**
     * Stays null until onSizeChanged runs; draw, isTouchOnIndex and sectionAt all read it.
     */
    private RectF indexRect;
    private int height;
    private int width;
    ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;
    private float indexWidth;
    private float padding;
    private float innerPadding;
    /**
     * -1 means no preview is drawn; otherwise it indexes into sections while a finger is on the
     * strip.
     */
    private int currentSection = -1;
    private boolean touching = false;

    public IndexScroller(Context context, ListView lv){
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        listView = lv;
        setAdapter(listView.getAdapter());
        // At density 2 this makes the strip 40 px wide with 20 px outer and 10 px inner padding.
        indexWidth = 20 * density;
        padding = 10 * density;
        innerPadding = 5 * density;
    }

    /**
     * The background's alpha goes up to 64 of 255 while the letters go up to full opacity, so the
     * strip stays see-through as it fades.
     */
    public void draw(Canvas canvas){
        if(state == 0){
            return;
        }
        Paint indexbkPaint = new Paint();
        indexbkPaint.setColor(Color.BLACK);
        indexbkPaint.setAlpha((int) (alpha*64));
        indexbkPaint.setAntiAlias(true);
        canvas.drawRoundRect(indexRect, 5*density, 5*density, indexbkPaint);
        if(sections != null && sections.length > 0){
            if(currentSection >=0 ){
                Paint previewPaint = new Paint();
                previewPaint.setColor(Color.BLACK);
                previewPaint.setAlpha(96);
                previewPaint.setAntiAlias(true);
                previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(50 * scaledDensity);

                float previewTextWidth = previewTextPaint.measureText(sections[currentSection]);
                // The preview is a square whose side is the text height plus innerPadding on each
                // side, centred in the view.
                float previewSize = 2 * innerPadding + previewTextPaint.descent() - previewTextPaint.ascent();
                RectF previewRect = new RectF((width - previewSize) / 2
                        , (height - previewSize) / 2
                        , (width - previewSize) / 2 + previewSize
                        , (height - previewSize) / 2 + previewSize);

                canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
                canvas.drawText(sections[currentSection], previewRect.left + (previewSize - previewTextWidth) / 2 - 1
                        ,previewRect.top + innerPadding - previewTextPaint.ascent() + 1, previewTextPaint);

            }
            Paint indexPaint = new Paint();
            indexPaint.setColor(Color.WHITE);
            indexPaint.setAlpha((int) (alpha*255));
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(12 * scaledDensity);

            // With a strip 480 px tall, 10 px padding and 23 sections, each section gets (480 -
            // 20) / 23 = 20 px.
            float sectionHeight = (indexRect.height() - 2 * padding) / sections.length;
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], indexRect.left + paddingLeft
                        , indexRect.top + padding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
            }
        }
    }

    /**
     * A down press is consumed only when the index is visible and on the strip; after that, moves
     * are consumed even off the strip, though the section only changes while on it; a finger lift
     * starts the fade-out.
     */
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(state != 0){
                    if(isTouchOnIndex(event.getX(), event.getY())){
                        setState(2);
                        touching = true;
                        currentSection = sectionAt(event.getY());
                        if(sectionIndexer != null)
                            listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(touching){
                    if(isTouchOnIndex(event.getX(), event.getY())){
                        currentSection = sectionAt(event.getY());
                        if(sectionIndexer != null)
                            listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(touching){
                    touching = false;
                    currentSection = -1;
                }
                if(state == 2){
                    setState(3);
                }
                break;
        }
        return false;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh){
        width = w;
        height = h;
        // For w = 480 at density 1 the strip spans x 450 to 470 and y 10 to h - 10.
        indexRect = new RectF(w - padding - indexWidth, padding, w - padding, h - padding);
    }

    /**
     * From hidden this starts the fade-in; while fading out it re-enters that state, which puts
     * alpha back to 1 and restarts the three-second wait.
     */
    public void show(){
        if(state == 0){
            setState(1);
        }else if(state == 3){
            setState(3);
        }
    }

    public void hide(){
        if(state==2){
            setState(3);
        }
    }

    /**
     * getSections must return a String array for this cast to succeed; an adapter without a
     * SectionIndexer clears the index, so draw shows only the background.
     */
    public void setAdapter(Adapter adapter){
        if(adapter instanceof SectionIndexer){
            sectionIndexer = (SectionIndexer)adapter;
            sections = (String[])sectionIndexer.getSections();
        }else{
            sectionIndexer = null;
            sections = null;
        }
    }

    /**
     * Values outside 0 to 3 are ignored; states 1 and 3 set the starting alpha and schedule a
     * tick, while 0 and 2 cancel any pending tick.
     */
    private void setState(int newState){
        if(newState < 0 || newState > 3){
            return;
        }
        state = newState;
        switch(state){
            case 0:
                handler.removeMessages(0);
                break;
            case 1:
                alpha = 0;
                scheduleFade(0);
                break;
            case 2:
                handler.removeMessages(0);
                break;
            case 3:
                alpha = 1;
                scheduleFade(3000);
                break;
        }
    }

    /**
     * Checks only the strip's left edge and its vertical extent, so any x to the right of the left
     * edge counts.
     */
    private boolean isTouchOnIndex(float x, float y){
        return x >= indexRect.left && y>= indexRect.top && y<= indexRect.top + indexRect.height();
    }

    /**
     * With top 10, padding 10 and 20 px sections, y = 65 gives (65 - 20) / 20 = 2.25, truncated to
     * section 2; points above or below the padded area clamp to the first or last section.
     */
    private int sectionAt(float y){
        if(sections == null || sections.length == 0){
            return 0;
        }else{
            if(y < indexRect.top + padding){
                return 0;
            } else if(y >= indexRect.top + indexRect.height() - padding){
                return sections.length - 1;
            } else{
                return (int) ((y - indexRect.top - padding) / ((indexRect.height() - 2 * padding) / sections.length));
            }
        }
    }

    /**
     * Removing any pending message first keeps at most one fade tick queued; the delay is added to
     * uptimeMillis because sendEmptyMessageAtTime uses that clock.
     */
    private void scheduleFade(long delay){
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Each tick moves alpha 20% of the way to its target, so fading in from 0 passes 0.9 after 11
     * ticks of about 10 ms; the tick queued after setState(2) then moves to state 3, which holds
     * full alpha for 3000 ms before shrinking it by 20% per tick until it drops below 0.1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(state){
                case 1:
                    alpha += (1 - alpha) * 0.2;
                    if(alpha > 0.9){
                        alpha = 1;
                        setState(2);
                    }
                    listView.invalidate();
                    scheduleFade(10);
                    break;
                case 2:
                    setState(3);
                    break;
                case 3:
                    alpha -= alpha * 0.2;
                    if (alpha < 0.1){
                        alpha = 0;
                        setState(0);
                    }
                    listView.invalidate();
                    scheduleFade(10);
                    break;
            }
        }
    };
}
