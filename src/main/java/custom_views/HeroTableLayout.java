/*
 * Measures like a regular TableLayout, then replaces the width with one derived from the measured
 * height, so the table ends up slightly narrower than it is tall.
 */
package custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class HeroTableLayout extends TableLayout {

    public HeroTableLayout(Context context){
        super(context);
    }

    public HeroTableLayout(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // This must run first because the width below is computed from the height this pass
        // produces; a 400px height gives a 380px width.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Width follows the measured height at a fixed 0.95 ratio; the height keeps its state bits
        int height=getMeasuredHeightAndState();
        // The cast truncates, so 401px gives 380px.
        int width=(int)(getMeasuredHeight()*0.95);
        setMeasuredDimension(width,height);

    }

}
