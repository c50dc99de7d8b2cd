/*
 * Callback that receives the FlowTagLayout and the list of positions currently selected in it.
 */
package unnamed;

import com.cylerio.company.widget.hzcopy.flowtaglayout.FlowTagLayout;

import java.util.List;

public interface FlowTagSelectListener {
    void onTagsSelected(FlowTagLayout flowTagLayout, List<Integer> selectedList);
}
