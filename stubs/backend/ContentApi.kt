/*
 * Local backend stand-in (see LocalBackend): the main tabs, banners, categories, emoji sorts, template lists (paged by
 * pageIndex/pageSize, filtered by the request's category id), template details with each user's favourites, play
 * auths, AI-effect items and preview counts, the face-fusion templates recommended after one is made (the others,
 * paged), the rank lists (templates by their visits), all from the catalogue; each user's favourite templates, and the
 * works a user finished (kept per user, listed by day, newest first, removed on request).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private val TEMPLATE_LISTS = listOf("videoTemplates", "mattingTemplates", "photoShowTemplates", "fuseFaceTemplates", "emojiTemplates")
private val LISTS_BY_TAB = listOf("mattingTemplates" to "mattingTabs", "videoTemplates" to "categories", "emojiTemplates" to "emojiSorts")

internal fun LocalBackend.contentApi() {
    val previews = ConcurrentHashMap<String, Int>()
    fun view(item: JsonObject, user: LocalBackend.User?): JsonObject {
        val id = item.get("id").str().orEmpty()
        val visits = (item.get("visitCount")?.asInt ?: 0) + (previews[id] ?: 0)
        return item.with("visitCount" to visits, "isCollect" to (user != null && favourites(user).any { it.asString == id }))
    }
    fun page(call: LocalBackend.Call, items: List<JsonObject>): Pair<List<JsonObject>, Boolean> {
        val size = call.int("pageSize").takeIf { it > 0 } ?: return items.map { view(it, call.user) } to false
        val from = (maxOf(call.int("pageIndex", 1), 1) - 1) * size
        return items.drop(from).take(size).map { view(it, call.user) } to (items.size > from + size)
    }
    fun inClass(name: String, id: String?) = list(name).filter { id.isNullOrEmpty() || it.get("classifyId").str() == id }

    on("TagIconResponse") { mapOf("list" to catalogue.get("tabs")) }
    on("SpecialEffectsResponse") { mapOf("activityList" to catalogue.get("banners"), "classifyList" to catalogue.get("categories")) }
    on("List<SpecialEffectTopBannerConfig>", "startType") { call ->
        list("banners").filter { banner -> banner.getAsJsonArray("startTypes")?.any { it.asInt == call.int("startType") } ?: true }
    }
    on("HomeResponse") { catalogue.get("home") }
    on("ImageMattingTabResponse") { catalogue.get("mattingTabs") }
    on("TemplatePhotoStudioTabResponse") { catalogue.get("photoStudioTabs") }
    on("DiySortResponse") { mapOf("list" to catalogue.get("emojiSorts")) }
    // The photo-show list names its tab in "classify"; the matting, video-category and emoji lists name theirs in
    // "id", and the tab list that holds that id picks the templates (matting when none does).
    on("VideoListResponse", "pageIndex") { call ->
        val classify = call.str("classify")
        val (listName, tabs, id) =
            if (classify != null) Triple("photoShowTemplates", "photoStudioTabs", classify)
            else LISTS_BY_TAB.firstOrNull { (_, tabs) -> list(tabs).any { it.get("id").str() == call.str("id") } }
                ?.let { (listName, tabs) -> Triple(listName, tabs, call.str("id")) }
                ?: Triple("mattingTemplates", "mattingTabs", call.str("id"))
        val (items, hasNext) = page(call, inClass(listName, id))
        val tab = list(tabs).firstOrNull { it.get("id").str() == id }
        mapOf("videos" to listOf(mapOf("classifyName" to tab?.get("name").str(), "videoTemplates" to items)), "hasNext" to hasNext)
    }
    on("VideoCategoryResponse", "pageIndex") { call ->
        val id = call.str("id")
        // A play way's list (action type 14) names its face icon, whose fuse-face templates it lists.
        val listName = if (list("fuseFaceTemplates").any { it.get("classifyId").str() == id }) "fuseFaceTemplates" else "videoTemplates"
        val (items, hasNext) = page(call, inClass(listName, id))
        // An empty id (the lists' collapsed extras) lists every template under the first category; an unknown one, none.
        val category = list("categories").firstOrNull { it.get("id").str() == id }
            ?: list("categories").first().takeIf { id.isNullOrEmpty() } ?: JsonObject().takeIf { items.isNotEmpty() }
        mapOf("videos" to listOfNotNull(category?.with("videoTemplates" to items)), "hasNext" to hasNext)
    }
    on("RecommendVideoResponse", "pageIndex") { call ->
        val (items, hasNext) = page(call, list("fuseFaceTemplates").filter { it.get("id").str() != call.str("id") })
        mapOf("videos" to listOf(mapOf("videoTemplates" to items)), "hasNext" to hasNext)
    }
    // A rank list: the video templates (a category's, when the rank names one) by their visits, previews counted.
    on("RankListResponse", "id") { call ->
        mapOf("list" to inClass("videoTemplates", call.str("id")?.takeIf { id -> list("categories").any { it.get("id").str() == id } })
            .map { view(it, call.user) }.sortedByDescending { it.get("visitCount").asInt })
    }
    on("List<NewMaterialList>", "id") { call -> inClass("materials", call.str("id")) }
    on("VideoDetailResponse", "id") { call ->
        val id = call.str("id")
        val item = TEMPLATE_LISTS.flatMap(::list).firstOrNull { it.get("id").str() == id }
            ?: throw LocalBackend.ApiError(404, "no template $id")
        view(item, call.user).with("videoTemplateId" to id)
    }
    // A work's id stands for the video of its template.
    on("PlayResponse", "videoId") { call ->
        val asked = call.str("videoId")
        val videoId = call.user?.let { works(it) }?.map { it.asJsonObject }?.firstOrNull { it.get("id").str() == asked }?.get("videoId").str() ?: asked
        if (TEMPLATE_LISTS.flatMap(::list).none { it.get("videoId").str() == videoId }) throw LocalBackend.ApiError(404, "no video $videoId")
        mapOf("playAuth" to UUID.randomUUID().toString(), "videoMeta" to mapOf("videoId" to videoId))
    }
    on("List<VideoItem>") { call ->
        val ids = favourites(call.requireUser()).map { it.asString }
        ids.mapNotNull { id -> TEMPLATE_LISTS.flatMap(::list).firstOrNull { it.get("id").str() == id } }.map { view(it, call.user) }
    }
    on("CompletedNotifyResponse", "templateId") { call ->
        val template = TEMPLATE_LISTS.flatMap(::list).firstOrNull { it.get("id").str() == call.str("templateId") }
            ?: throw LocalBackend.ApiError(404, "no template " + call.str("templateId"))
        val work = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("name", template.get("name").str())
            addProperty("coverUrl", template.get("coverUrl").str())
            addProperty("videoTemplateId", template.get("id").str())
            addProperty("videoId", template.get("videoId").str())
            addProperty("date", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        }
        works(call.requireUser()).add(work)
        mapOf("userWorkId" to work.get("id").str())
    }
    on("Any", "workId") { call ->
        works(call.requireUser()).removeAll { it.asJsonObject.get("id").str() == call.str("workId") }
        null
    }
    on("VideosByDataResponse", "pageIndex") { call ->
        val all = works(call.requireUser()).map { it.asJsonObject }.reversed()
        val (items, hasNext) = page(call, all)
        mapOf(
            "videoCount" to all.size, "currPage" to call.int("pageIndex", 1), "hasNext" to hasNext,
            "videoList" to items.groupBy { it.get("date").str() }.map { (date, videos) -> mapOf("date" to date, "videos" to videos) }
        )
    }
    on("List<AIEffectClassifyInfoItem>") { call ->
        val type = call.int("type")
        val actionType = call.int("actionType")
        list("aiEffects").filter { item ->
            if (type > 0) item.get("effectType")?.asInt == type
            else item.get("classifyId").str() == call.str("classifyId") && (actionType == 0 || item.get("actionType").asInt == actionType)
        }
    }
    // Favourites: CollectRequest's type 1 means "collected now, remove"; the face detail's collect 1 means "add".
    on("Any", "id", "type") { call -> collect(call, call.int("type") == 0) }
    on("Any", "id", "collect") { call -> collect(call, call.int("collect") == 1) }
    on("Any", "id") { call ->
        previews.merge(call.str("id").orEmpty(), 1, Int::plus)
        null
    }
    // Anything else of no result type only reports (events, stats, feedback): kept and accepted.
    on("Any") { call ->
        reports.add(call.body)
        null
    }
}

private fun favourites(user: LocalBackend.User): JsonArray =
    user.state.getAsJsonArray("favourites") ?: JsonArray().also { user.state.add("favourites", it) }

private fun works(user: LocalBackend.User): JsonArray =
    user.state.getAsJsonArray("works") ?: JsonArray().also { user.state.add("works", it) }

private fun collect(call: LocalBackend.Call, add: Boolean): Any? {
    val user = call.requireUser()
    val list = favourites(user)
    val id = call.body.get("id")
    list.remove(id)
    if (add) list.add(id)
    user.profile.addProperty("collectCount", list.size())
    return null
}
