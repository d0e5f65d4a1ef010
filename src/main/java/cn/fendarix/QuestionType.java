package cn.fendarix;

/**
 * Codes run 1 to 10 without gaps; no constant uses 0.
 */
public interface QuestionType {
    int SINGLE_CHOICE = 1;// 单选
    int MULTIPLE_CHOICE = 2;// 多选
    int JUDGEMENT = 3;//判断
    int CALCULATE = 4;//计算
    int SHORT_ANSWER = 5;//简答
    int UNDEFINED_TERM = 6;//不定项
    int INTEGRATED_ACCOUNTING = 7;//综合核算
    int CONSTRUCTOR_CASE = 8;//建造师案例
    int COST_ENGINEER_CASE = 9;//造价工程师案例
    int OBJECTIVE_CASE = 10;//客观题
}
