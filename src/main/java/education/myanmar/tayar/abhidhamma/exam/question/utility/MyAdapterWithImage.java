/*
 * Supplies the rows of a spinner or list from a fixed string array, showing each string in a
 * TextView from the header_view_listiem layout with the given Typeface applied. The closed view
 * (getView) and the drop-down rows (getDropDownView) are built the same way. A row is inflated
 * only when no recycled view is passed in, and its TextView is cached in a ViewHolder stored as
 * the view's tag. Every call then just writes values[position] into that cached TextView.
 */
package education.myanmar.tayar.abhidhamma.exam.question.utility;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import education.myanmar.tayar.abhidhamma.exam.question.R;

public class MyAdapterWithImage extends ArrayAdapter<String> implements SpinnerAdapter{

  private Activity context;
  Typeface typeface;

  String[] values;

  public MyAdapterWithImage(Activity context, Typeface typeface, String[] valuesProvided) {
    super(context,R.layout.header_view_listiem, valuesProvided);
    this.context = context;
    this.typeface = typeface;
    values = valuesProvided;
  }

  /**
   * The count comes from the array kept here, so positions 0 to values.length - 1 are the only
   * ones getView and getDropDownView may index.
   */
  @Override
  public int getCount()
  {
    return values.length;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    ViewHolder viewHolder = null;

    if (rowView == null) {
      LayoutInflater inflater = context.getLayoutInflater();
      rowView = inflater.inflate(R.layout.header_view_listiem, null);

      // configure view holder
      viewHolder = new ViewHolder();

      TextView txtItemTemp = (TextView) rowView.findViewById(R.id.itemTextMain);
      // The typeface is set only when the row is first inflated; a recycled row keeps the one set
      // then.
      txtItemTemp.setTypeface(this.typeface);
      viewHolder.itemTextMain = txtItemTemp;
      rowView.setTag(viewHolder);
    }

    // fill data
    viewHolder = (ViewHolder) rowView.getTag();
    viewHolder.itemTextMain.setText(values[position]);
    return rowView;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    ViewHolder viewHolder = null;

    if (rowView == null) {
      LayoutInflater inflater = context.getLayoutInflater();
      rowView = inflater.inflate(R.layout.header_view_listiem, null);

      // configure view holder
      viewHolder = new ViewHolder();

      TextView txtItemTemp = (TextView) rowView.findViewById(R.id.itemTextMain);
      txtItemTemp.setTypeface(this.typeface);
      viewHolder.itemTextMain = txtItemTemp;
      rowView.setTag(viewHolder);
    }

    // fill data
    viewHolder = (ViewHolder) rowView.getTag();
    viewHolder.itemTextMain.setText( values[position]);
    return rowView;

  }
}
