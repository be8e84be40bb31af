/*
 * Gson shapes of server answers plus the view interfaces that presenters cast their hosts to;
 * field names mirror the JSON keys, so renaming one leaves it unfilled.
 */
package unnamed

import com.valrelix.sy.data.dto.YuesaoVideoResponse
import java.util.Date

class AnswerListResponse(val list: List<Answer>) {
    class Answer(val headphoto: String?, val is_expert: Int, val nickname: String, val update_at: String, val content: String)
}

class ExpertListResponse(val list: List<Expert>) {
    class Expert(val headphoto: String?, val nickname: String, val desp: String, val content: String, val count_reply: Int)
}

class FavoriteData(val list: List<FavoriteItem>) {
    class FavoriteItem(val id: Int, val name: String, val headphoto: String?)
}

/**
 * Both dates are parsed with Api's yyyy-MM-dd pattern and may be null.
 */
class YuesaoScheduleResponse(val list: List<Item>) {
    class Item(val start_time: Date?, val end_time: Date?)
}

const val QuestionDateFormat = "yyyy-MM-dd HH:mm"

fun String.formatContent(): String = trim()

/**
 * The constant names are sent as the charge channel, so renaming one changes what the server
 * receives.
 */
enum class PayChannel { PRIMARY, SECONDARY, OTHER }

interface ChangeNameView {
    fun onNameChanged()
}

interface PaymentView {
    fun startPayment(info: String)

    fun setupPayButton()
}

interface WebPageView

interface YueSaoScheduleView {
    fun bindSchedule(dates: List<YuesaoScheduleResponse.Item>)
}

interface YueSaoVideoListView {
    fun setVideos(list: List<YuesaoVideoResponse.Item>)
}
