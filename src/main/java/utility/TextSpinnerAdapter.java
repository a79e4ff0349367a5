package utility;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dorlario.clocksolitaire.R;

public class TextSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private String[] items;
    private final Context context;
    /**
     * Read once at construction, crossed back as ScreenScale holds them (see SplashActivity). If
     * ScreenScale has not been filled yet, both are 0 and every scaled size is 0.
     */
    private int screenHeight= ScreenScale.getInstance().screenWidth;
    private int screenWidth=ScreenScale.getInstance().screenHeight;

    /**
     * Scales from a 640-high layout, truncating. On a 1280-high screen scaleHeight(3) is 6; on a
     * 1000-high screen it is 4.
     */
    private int scaleHeight(int val){
        return val*screenHeight/640;
    }
    /**
     * Scales from a 384-wide layout. On a 768-wide screen scaleWidth(18) is 36 px, which is why
     * setTextSize uses COMPLEX_UNIT_PX.
     */
    private int scaleWidth(int val){
        return val*screenWidth/384;
    }

    public TextSpinnerAdapter(Context context, String[] items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textViewComp=new TextView(context);
        int pwidth=scaleWidth(10),pheight=scaleHeight(3);
        textViewComp.setGravity(Gravity.CENTER);
        // The right padding is larger than the left to leave room for spinner_icon, drawn on the
        // right edge.
        textViewComp.setPadding(scaleWidth(3),pheight,pwidth,pheight);
        textViewComp.setTextSize(TypedValue.COMPLEX_UNIT_PX ,scaleWidth(18));
        textViewComp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_icon,0);
        textViewComp.setText(items[position]);
        textViewComp.setTextColor(context.getResources().getColor(R.color.fontcolor));
        return textViewComp;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows use equal padding on both sides because no icon is drawn here.
        int pheight=scaleHeight(3),pwidth=scaleWidth(3);
        TextView textViewComp=new TextView(context);
        textViewComp.setPadding(pwidth,pheight,pwidth,pheight);
        textViewComp.setTextSize(TypedValue.COMPLEX_UNIT_PX ,scaleWidth(18));
        textViewComp.setBackgroundResource(R.color.back_groung_color);
        textViewComp.setGravity(Gravity.CENTER);
        textViewComp.setText(items[position]);
        textViewComp.setTextColor(context.getResources().getColor(R.color.fontcolor));
        return textViewComp;
    }
}
