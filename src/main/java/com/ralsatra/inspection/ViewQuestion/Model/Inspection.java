/*
 * A Serializable holder for one inspection: its options, an issues set, and a map of question
 * canvases keyed by string. Neither constructor sets canvases, so getCanvases returns null until
 * setCanvases is called. The one-argument constructor also leaves issuesSet null.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.io.Serializable;
import java.util.HashMap;

public class Inspection implements Serializable {
    private HashMap<String, QuestionCanvas> canvases;
    private Set issuesSet;
    private InspectionOptions options;

    public Inspection(InspectionOptions options) {
        this.options = options;
    }

    public Inspection(Set issuesSet, InspectionOptions options) {
        this.issuesSet = issuesSet;
        this.options = options;
    }

    public Set getIssuesSet() {
        return issuesSet;
    }

    public void setIssuesSet(Set issuesSet) {
        this.issuesSet = issuesSet;
    }

    public InspectionOptions getOptions() {
        return options;
    }

    public void setOptions(InspectionOptions options) {
        this.options = options;
    }

    public HashMap<String, QuestionCanvas> getCanvases() {
        return canvases;
    }

    public void setCanvases(HashMap<String, QuestionCanvas> canvases) {
        this.canvases = canvases;
    }
}
