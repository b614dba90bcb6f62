/*
 * Lists ItemData label/value pairs, each item drawn as a one-pair row or a two-pair row depending
 * on its single-line flag. The screen width is read once in the constructor, and a quarter of it
 * caps each label in two-pair rows. Every getView call inflates a new row instead of reusing the
 * passed-in view.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.ItemData;

import java.util.ArrayList;

public class EntrustDetailAdapter extends BaseAdapter {
  /**
   * getItemViewType only yields 0 or 1, which stays below this count as ListView requires of view
   * types.
   */
  private int TYPE_COUNT = 2;
  private int TYPE_TWO_DATA_LINE = 0;//一行两列的数据
  private int TYPE_ONE_DATA_LINE = 1; //一行一列的数据
  private ArrayList<ItemData> list = null;
  private Context context;
  private int screenWidth;

  public EntrustDetailAdapter(ArrayList<ItemData> list,Context context){
    this.list = list;
    // A null list is logged but still stored; getCount then reports zero rows.
    if (list == null){
      Log.e("EntrustDetailAdapter","list为null");
    }
    this.context = context;
    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    screenWidth = displayMetrics.widthPixels;
  }

  /**
   * A null list is ignored and the previous data kept. This method does not refresh the view, so
   * callers must call notifyDataSetChanged themselves.
   */
  public void setDataList(ArrayList<ItemData> list){
    if (list == null){
      Log.e("EntrustDetailAdapter","set list为null，return");
      return;
    }

    this.list = list;
  }

  public ArrayList<ItemData> getDataList(){
    return this.list;
  }


  @Override
  public int getCount() {
    if (list == null){
      return 0;
    }
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // The layout is chosen per item from the same flag that getItemViewType reads.
    int type = getItemViewType(i);
    if (type == TYPE_ONE_DATA_LINE){
      view = LayoutInflater.from(context).inflate(R.layout.e_item_entrust_detail_one,null);
      TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
      TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
      tv_name.setText(list.get(i).getFirstName());
      tv_value.setText(list.get(i).getFirstValue());
    }else  {
      view = LayoutInflater.from(context).inflate(R.layout.e_item_entrust_detail_two,null);
      TextView tv_first_name = (TextView) view.findViewById(R.id.tv_first_name);
      TextView tv_first_value = (TextView) view.findViewById(R.id.tv_first_value);
      TextView tv_second_name = (TextView) view.findViewById(R.id.tv_second_name);
      TextView tv_second_value = (TextView) view.findViewById(R.id.tv_second_value);
      // Example: a screen 1080 pixels wide gives each label at most 270 pixels; integer division
      // drops any remainder.
      int widthScale = screenWidth/4;
      tv_first_name.setMaxWidth(widthScale);
      tv_first_name.setText(list.get(i).getFirstName());
      tv_first_value.setText(list.get(i).getFirstValue());
      tv_second_name.setMaxWidth(widthScale);
      tv_second_name.setText(list.get(i).getSecondName());
      tv_second_value.setText(list.get(i).getSecondValue());
    }
    return view;
  }

  @Override
  public int getViewTypeCount() {
    return TYPE_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    return list.get(position).getIsSingleDataLine() ? TYPE_ONE_DATA_LINE:TYPE_TWO_DATA_LINE;
  }
}
