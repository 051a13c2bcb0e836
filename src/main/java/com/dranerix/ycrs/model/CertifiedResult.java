/*
 * Carries five string values, a message, a score, a result and the two fields AZE012 and AZE220,
 * each with a plain getter and setter. Nothing is checked, converted or defaulted, so any value
 * not yet set reads back as null.
 */
package com.dranerix.ycrs.model;

public class CertifiedResult {
    private String MESSAGE;
    private String SCORE;
    private String AZE012;
    private String AZE220;
    private String RESULT;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public String getAZE012() {
        return AZE012;
    }

    public void setAZE012(String AZE012) {
        this.AZE012 = AZE012;
    }

    public String getAZE220() {
        return AZE220;
    }

    public void setAZE220(String AZE220) {
        this.AZE220 = AZE220;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}
