/*
 * Callback that receives a tapped tag's view and its position within the FlowTagLayout.
 */
package unnamed;

import android.view.View;

import com.cylerio.company.widget.hzcopy.flowtaglayout.FlowTagLayout;

public interface FlowTagItemClickListener {
    void onTagClick(FlowTagLayout flowTagLayout,View view, int position);

}
