/*
 * Extends ListView so that turning fast scroll on attaches an IndexScroller, to which it passes
 * its drawing, touches, size changes and adapter changes. The scroller gets each touch first and
 * keeps the ones it consumes; any other touch also goes to a lazily built GestureDetector, whose
 * fling callback shows the index, before normal list scrolling.
 */
package cl.qmd.quienllama.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView{

    // No initializers: the superclass constructor already sets these through setFastScrollEnabled
    // when the layout turns fast scroll on, and an initializer would reset them after it.
    private boolean fastScrollEnabled;
    IndexScroller indexScroller;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Reports the flag kept in this class; setFastScrollEnabled never calls the superclass, so
     * this is the only record of it.
     */
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled){
        fastScrollEnabled = enabled;
        if(fastScrollEnabled){
            if(indexScroller == null){
                // The scroller reads the current adapter here, and takes the current size, since a
                // list already laid out gets no onSizeChanged until its size changes.
                indexScroller = new IndexScroller(getContext(), this);
                indexScroller.onSizeChanged(getWidth(), getHeight(), 0, 0);
            }
        }else{
            // Dropping the reference right after hide means no more frames draw it, so the
            // fade-out is not seen.
            if(indexScroller != null){
                indexScroller.hide();
                indexScroller = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas){
        // Drawn after the list so the index sits on top of the rows.
        super.draw(canvas);
        if(indexScroller != null)
            indexScroller.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // When the scroller consumes the event, the list itself neither scrolls nor sees it.
        if(indexScroller != null&&indexScroller.onTouchEvent(event)){
            return true;
        }
        if(gestureDetector == null){
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
                    if(indexScroller != null)
                        indexScroller.show();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // The detector sees every event the scroller left, and the event is still passed on so the
        // list scrolls normally.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event routes touches that start over child rows to this view's
        // onTouchEvent, so the index strip can receive them.
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter){
        // The scroller re-reads its sections from the new adapter after the list has switched to
        // it.
        super.setAdapter(adapter);
        if (indexScroller != null)
            indexScroller.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if(indexScroller != null)
            indexScroller.onSizeChanged(w, h, oldw, oldh);
    }

}
