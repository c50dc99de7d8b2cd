/*
 * Builds one list row per monthly service score: the score, a year-month header and a Chinese
 * summary sentence. bindView reads the bean through getBeanAt and builds the summary through
 * buildSummary only when the bean has none stored. buildSummary joins the output of
 * describeRankChange for rank items with the output of describeMark for each scored entry, then
 * adds a closing line chosen by score. The summary is written back into the bean's disContent, so
 * that text survives scrolling. Only replacing the data with new beans rebuilds it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.cylerio.company.R
import com.cylerio.company.model.bean.MarkBean
import com.cylerio.company.model.bean.ServerMarkChildBean
import com.cylerio.company.model.bean.ServerMarkListBean

import kotlinx.android.synthetic.main.adapter_server_list_item.view.*

/**
 * 服务评分列表适配器
 **/
class ServerMarkListAdapter(list: List<ServerMarkListBean>): BaseListAdapter<ServerMarkListBean>(list) {
    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_server_list_item
    }

    override fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View {
        // The base adapter supplies the inflated view, so convertView is never null and every row
        // is bound.
        convertView?.let { view ->
           getBeanAt(position)?.let {
               view.tv_server_mark_number.text = it.score.toString()
               view.time.text = CallUtil.orDefault(it.year,"2018") +"年"+ CallUtil.orDefault(it.month,"2")+"月"
               if(it.disContent.isNullOrBlank()){
                   // Storing the summary on the bean means a later bind reuses it instead of
                   // building it again.
                   it.disContent = buildSummary(it)
               }
               view.tv_content.text = it.disContent
               // The header shows only on the first row of each month. It is compared with the row
               // above, so rows for 2018-3, 2018-3 and 2018-2 show the header on rows 0 and 2
               // only.
               if(position != 0){
                   getBeanAt(position - 1).run {
                       if(this.year == it.year && this.month == it.month){
                           view.time.visibility = View.GONE
                       }else{
                           view.time.visibility = View.VISIBLE
                       }
                   }
               }else{
                   view.time.visibility = View.VISIBLE
               }
           }
        }
        return convertView
    }

    // Direct index into the list; an index outside the list throws instead of returning null.
    fun getBeanAt(index: Int): ServerMarkListBean {
        return list[index]
    }
    // Swaps the list reference and redraws all rows; any summaries cached on the old beans go with
    // them.
    fun replaceData(newList: List<ServerMarkListBean>){
        this.list = newList
        notifyDataSetChanged()
    }
    fun buildSummary(mark: ServerMarkListBean): String{
        val result = StringBuffer("")
        var rankDesc = ""
        //是否包含 排名升 落
        if(mark.content != null){
            // Rank phrases come first. The "较上月" prefix is added once, before the first phrase for
            // rank type 1 or 3. Children of type 1 then 3 give "较上月A排名有所提升；B排名有所下降；".
            for (child in mark.content) {
                if(child.isRank == 1){
                    if(result.isBlank() && (child.rankType == 1 || child.rankType == 3)){
                        rankDesc = "较上月"
                        result.append(rankDesc)
                    }
                    result.append(describeRankChange(child.rankType, child))
                }
            }
        }
        // Without any rank phrase the text starts with "上个月" instead.
        if(result.isBlank()){
            result.append("上个月")
        }
        //遍历数组
        if(mark.content != null){
            // Every child's mark list is described, whether or not the child is a rank item.
            for (i in mark.content) {
                if(i != null && i.list != null){
                    for(j in i.list){
                        if(j != null){
                            result.append(describeMark(j))
                        }
                    }
                }
            }
        }
        //拼接 打分段 所写 尾文
        val score = mark.score //得分
        // The first matching range wins, so 95 takes the first line and 80 the second. Scores
        // above 100 or below 0 get no closing line.
        if(score in 90..100){
            result.append("继续保持良好的工作状态，加油哦~")
        }else if(score in 70 until 100){
            result.append("要想得到更多分数，需要继续加油哦~")
        }else if(score in 0 until 70){
            result.append("目前得分排名较差，需要重整士气，努力加油！")
        }
        return result.trim().toString()
    }
    /**
     * 描述得分、扣分
     */
    fun describeMark(mark:MarkBean):String{
        var desc = ""
        when(mark.service){
            3 ->{
                // A positive score reads "得", and zero or a negative score reads "扣" with the
                // absolute value. sname "X", num 2, unit "次" and score -3 give "X2次扣3分；".
                desc = mark.sname +mark.num+mark.unit + (if(mark.score > 0)"得"+mark.score else "扣"+Math.abs(mark.score))+"分；"
            }
            4 ->{
                desc = mark.sname +mark.num+mark.unit + (if(mark.score > 0)"得"+mark.score else "扣"+Math.abs(mark.score))+"分；"
            }
            5 ->{
                desc = mark.sname +mark.num+mark.unit + (if(mark.score > 0)"得"+mark.score else "扣"+Math.abs(mark.score))+"分；"
            }
            6 ->{
                // Service 6 inserts "新增" before the count. Service values other than 3 to 6
                // produce an empty string.
                desc = mark.sname +"新增"+mark.num+mark.unit + (if(mark.score > 0)"得"+mark.score else "扣"+Math.abs(mark.score))+"分；"
            }
        }
        return desc
    }
    /**
     * 描述 排名 升降
     */
    fun describeRankChange(rankType: Int, it: ServerMarkChildBean): String {
        var result = ""
        // Rank types other than 1 and 3 give an empty string, which adds nothing to the summary.
        when (rankType) {
            3 -> { //  排名有所下降
                result = "${it.itemName}排名有所下降；"
            }
            1 -> { // 排名有所提升
                result =  "${it.itemName}排名有所提升；"

            }
        }
        return result
    }
}
