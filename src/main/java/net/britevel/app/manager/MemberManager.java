/*
 * Holds member data parsed by Gson from a paged response in static lists: a full accumulated list,
 * a filter list, a search list, the latest page, and header data. The type argument picks which of
 * the first three lists a response updates: 0 is the full list, 1 the filter list and 2 the search
 * list. Every call also replaces currentBeans with the latest page and merges in the header rows.
 * setMemberData takes a JSONObject and uses the page number to reset the full list. setMemberData1
 * takes a raw JSON string and never clears the full list, relying on containsAll instead.
 */
package net.britevel.app.manager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.britevel.app.entiy.MemberData;

import org.json.JSONObject;

public class MemberManager {

    /**
     * Replaced by every set call; getMemberData returns an empty MemberData when nothing has been
     * parsed yet.
     */
    private static MemberData memberData;
    private static List<MemberData.DataBean> DataBeans = new ArrayList<>();

    private static List<MemberData.ListBean> ListBeans = new ArrayList<>();//完整列表
    private static List<MemberData.ListBean> screenListBeans = new ArrayList<>();//筛选列表（可编辑）
    private static List<MemberData.ListBean> searchListBeans = new ArrayList<>();//搜索列表（可编辑）

    private static List<MemberData.ListBean> currentBeans = new ArrayList<>();

    public static void clearCurrentBeans() {
    }

    /**
     * Like the other getters, this returns the live list, so changes made by a caller show up in
     * later reads and are wiped by the next set call.
     */
    public static List<MemberData.ListBean> getCurrentListBeans() {
        if (currentBeans == null) {
            currentBeans = new ArrayList<>();
        }
        return currentBeans;
    }


    public static List<MemberData.DataBean> getDataBeans() {
        if (DataBeans == null) {
            DataBeans = new ArrayList<>();
        }
        return DataBeans;
    }

    public static List<MemberData.ListBean> getListBeans() {
        if (ListBeans == null) {
            ListBeans = new ArrayList<>();
        }
        return ListBeans;
    }

    public static MemberData getMemberData() {

        if (memberData == null) {
            memberData = new MemberData();
        }
        return memberData;
    }

    public static List<MemberData.ListBean> getScreenListBeans() {
        if (screenListBeans == null) {
            screenListBeans = new ArrayList<>();
        }
        return screenListBeans;
    }

    public static List<MemberData.ListBean> getSearchListBeans() {
        if (searchListBeans == null) {
            searchListBeans = new ArrayList<>();
        }
        return searchListBeans;
    }

    /**
     * Gson maps the whole response onto MemberData, so every list below is filled from that one
     * parse.
     */
    public static void setMemberData(JSONObject jsonObject, int type) {
        memberData = new Gson().fromJson(jsonObject.toString(), MemberData.class);
        //列表数据
        final List<MemberData.ListBean> list = memberData.getList();
        if (ListBeans == null) {
            ListBeans = new ArrayList<>();
        }
        int total = memberData.getTotal();
        int page = memberData.getPage();
        // Page 1 clears the full list whatever the type, so a filter or search response for page 1
        // also empties it.
        if (page == 1) {
            ListBeans.clear();
        }
        switch (type) {
            case 0:
                // Rows are appended only while page is at most total; for example, page 3 with
                // total 2 leaves the list unchanged.
                if (page <= total) {
                    ListBeans.addAll(list);
                }
                break;
            case 1:
                if (screenListBeans == null) {
                    screenListBeans = new ArrayList<>();
                }
                // The filter and search lists hold only the latest response's rows; they are
                // replaced, not appended to.
                screenListBeans.clear();
                screenListBeans.addAll(list);
                break;
            case 2:
                if (searchListBeans == null) {
                    searchListBeans = new ArrayList<>();
                }
                searchListBeans.clear();
                searchListBeans.addAll(list);
                break;
        }

        //当前数据
        if (currentBeans == null) {
            currentBeans = new ArrayList<>();
        }
        // currentBeans always mirrors the rows of this response, whichever list type was updated.
        currentBeans.clear();
        currentBeans.addAll(memberData.getList());

        //表头数据
        final List<MemberData.DataBean> headerDatas = memberData.getData();
        if (DataBeans == null) {
            DataBeans = new ArrayList<>();
        }
        // The whole incoming header list is added if any entry is missing, compared by DataBean
        // equals. With existing [A, B] and incoming [B, C], the result is [A, B, B, C].
        if (!DataBeans.containsAll(headerDatas)) {
            DataBeans.addAll(headerDatas);
        }
    }

    /**
     * Does the same work from a JSON string, except that the page number is never read, so the
     * full list is only added to, never cleared.
     */
    public static void setMemberData1(String json, int type) {
        memberData = new Gson().fromJson(json, MemberData.class);
        //列表数据
        final List<MemberData.ListBean> list = memberData.getList();
        if (ListBeans == null) {
            ListBeans = new ArrayList<>();
        }
        switch (type) {
            case 0:
                // Reloading rows that are all already present adds nothing; if even one row is
                // new, the whole page is appended, including rows already held.
                if (!ListBeans.containsAll(list)) {
                    ListBeans.addAll(list);
                }
                break;
            case 1:
                if (screenListBeans == null) {
                    screenListBeans = new ArrayList<>();
                }
                screenListBeans.clear();
                screenListBeans.addAll(list);
                break;
            case 2:
                if (searchListBeans == null) {
                    searchListBeans = new ArrayList<>();
                }
                searchListBeans.clear();
                searchListBeans.addAll(list);
                break;
        }
        //当前数据
        if (currentBeans == null) {
            currentBeans = new ArrayList<>();
        }
        currentBeans.clear();
        currentBeans.addAll(memberData.getList());

        //表头数据
        final List<MemberData.DataBean> headerDatas = memberData.getData();
        if (DataBeans == null) {
            DataBeans = new ArrayList<>();
        }
        if (!DataBeans.containsAll(headerDatas)) {
            DataBeans.addAll(headerDatas);
        }
    }
}
