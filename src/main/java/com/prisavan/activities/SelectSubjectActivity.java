/*
 * Gives a static way to open the subject screen, with its courses passed as a JSON extra, and a
 * static request for exam categories whose result goes to a caller's Handler. Parsing turns a
 * response into a HomeSelectCourse only when its errcode equals Errcode.OK, so the handler
 * receives either that object or null.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.fendarix.Errcode;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.HomeSelectCourse.CourseListBean;
import com.prisavan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    public static void start(Context context, List<CourseListBean> courses, String categoryId, int index, int tag) {
        // The course list travels as a Gson JSON string, not as bean objects in the Intent.
        context.startActivity(new Intent(context, SelectSubjectActivity.class)
                .putExtra("courseList", new Gson().toJson(courses))
                .putExtra("categoryId", categoryId)
                .putExtra("index", index)
                .putExtra("tag", tag));
    }

    /**
     * 请求考试分类（逗号分隔的分类编码），结果以消息1824发给handler，失败时obj为null
     */
    public static void requestCategory(Context context, Handler handler, String codes) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", codes);
        // The context also serves as the request tag, so cancelling by that context drops this
        // request.
        HttpUtil.request(context, context, App.baseUrl + "/exam/findCategory", "【首页】获取考试分类", params,
                response -> handler.obtainMessage(1824, parseCategory(response)).sendToTarget(),
                error -> handler.obtainMessage(1824).sendToTarget());
    }

    private static HomeSelectCourse parseCategory(String response) {
        try {
            // optInt gives 0 when errcode is absent, and malformed JSON throws JSONException; both
            // cases end in null.
            if (new JSONObject(response).optInt("errcode") == Errcode.OK) {
                return new Gson().fromJson(response, HomeSelectCourse.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
