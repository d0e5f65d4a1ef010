/*
 * Holds one exam category: its id, template, unit flag, course list and bottom-bar items.
 * isEmptyBarList treats a missing bar list and an empty one alike, so callers can test once before
 * using appTabbarList.
 */
package com.prisavan.bean;

import com.prisavan.utils.CollectionUtil;

import java.util.List;

/**
 * 首页选择的考试：科目、模板及底部栏
 */
public class HomeSelectCourse {
    private String categoryId;
    private int templateId;
    private int isShowUnit;
    /**
     * May be null when absent; getCourseList returns it as it is.
     */
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * True for both null and empty, e.g. a category with no bar items gives true.
     */
    public boolean isEmptyBarList() {
        return CollectionUtil.isEmpty(appTabbarList);
    }

    public static class CourseListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
