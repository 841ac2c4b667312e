/*
 * Carries one provident-fund loan record as a Serializable bean of String fields with plain
 * getters and setters. Nothing is parsed, checked or defaulted, so each value stays exactly the
 * text its setter was given, and a getter returns null until its setter has run.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import java.io.Serializable;

/**
 * Class Note： 公积金个人贷款实体类
 */

public class PersonalLoanEntity implements Serializable{
    /**
     * Fixed at 1 so serialized instances stay readable after edits; changing it makes Java reject
     * previously serialized copies with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The five history_ fields describe one repayment entry. All are text, so a caller that orders
     * by period or adds up amounts has to parse them first.
     */
    private String history_id;//序列号
    private String history_date;//还款日
    private String history_summary;//还款摘要
    private String history_period;//期数
    private String history_amountcount;//累计本息结欠

    /**
     * These five fields describe the loan as a whole and are set independently of the history_
     * fields, so one instance may hold either group, both or neither.
     */
    private String lastRepayMonth;//最近一次还款日期
    private String loanAmount;//贷款金额
    private String loanDeadline;//贷款期限
    private String from;//来源
    private String principalamount;//本金余额

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanDeadline() {
        return loanDeadline;
    }

    public void setLoanDeadline(String loanDeadline) {
        this.loanDeadline = loanDeadline;
    }

    public String getPrincipalamount() {
        return principalamount;
    }

    public void setPrincipalamount(String principalamount) {
        this.principalamount = principalamount;
    }

    public String getLastRepayMonth() {
        return lastRepayMonth;
    }

    public void setLastRepayMonth(String lastRepayMonth) {
        this.lastRepayMonth = lastRepayMonth;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getHistory_date() {
        return history_date;
    }

    public void setHistory_date(String history_date) {
        this.history_date = history_date;
    }

    public String getHistory_summary() {
        return history_summary;
    }

    public void setHistory_summary(String history_summary) {
        this.history_summary = history_summary;
    }

    public String getHistory_period() {
        return history_period;
    }

    public void setHistory_period(String history_period) {
        this.history_period = history_period;
    }

    public String getHistory_amountcount() {
        return history_amountcount;
    }

    public void setHistory_amountcount(String history_amountcount) {
        this.history_amountcount = history_amountcount;
    }
}
