/*
 * Caches a row's TextView so adapters skip repeated findViewById lookups.
 */
package education.myanmar.tayar.abhidhamma.exam.question.utility;

import android.widget.TextView;

public class ViewHolder {
    public TextView itemTextMain;
}
