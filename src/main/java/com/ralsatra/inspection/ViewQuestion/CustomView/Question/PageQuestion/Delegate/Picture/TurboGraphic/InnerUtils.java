/*
 * Static helpers for walking nested turbo graphics. A PicQuestion holds questions, and a question
 * may point to another PicQuestion through getLinkElement, so the graphics form a tree. The two
 * searches here recurse down that tree depth first, one matching a graphic id and the other a
 * question id. The rest gate access to inner graphics and read the stored list of inner graphic
 * ids.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.Collection;

public class InnerUtils {

    /**
     * hasInnerTGId needs more entries than this: a list of size 2 gives true and a list of size 1
     * gives false.
     */
    private static final int INNER_SIZE_WITH_PARENT = 1;

    public static boolean accessToInnerTG (Question question, Question parentQuestion) {
        return question != null && !TurboGraphicUtils.isNfcReadQuestion(parentQuestion) && !TurboGraphicUtils.isScanQuestion(parentQuestion);
    }

    public static boolean hasInnerTGId (PicQuestion turboGraphic) {
        return turboGraphic != null && turboGraphic.getInnerTGId().size() > INNER_SIZE_WITH_PARENT;
    }

    /**
     * Precondition: the id list is not empty, otherwise the index becomes -1 and get throws.
     */
    public static String getLastInnerTGId (PicQuestion turboGraphic) {
        return turboGraphic.getInnerTGId().get(turboGraphic.getInnerTGId().size() - 1);
    }

    /**
     * Returns the first graphic with the given id, checking the root itself first and then each
     * linked graphic depth first, or null if none matches.
     */
    public static PicQuestion searchTurboGraphicById(String id, PicQuestion turboGraphic) {
        if (turboGraphic.getId().equals(id)) { return turboGraphic; }
        else {
            Collection<Question> questions = turboGraphic.getQuestions().values();
            for(Question q : questions) {
                PicQuestion linked = q.getLinkElement();
                if(linked != null) {
                    // A linked graphic that already matches is returned as it is; otherwise the
                    // search goes into it, and the loop moves on to the next sibling only when
                    // that search returns null.
                    if(!linked.getId().equals(id)) {
                        linked = searchTurboGraphicById(id, linked);
                    }
                    if(linked != null) return linked;
                }
            }
            return null;
        }
    }

    /**
     * True when a question with this id sits anywhere in the graphic linked from question. Direct
     * children are all checked before any descent, and null questions or null ids are skipped.
     */
    public static boolean existQuestionInInnerTurboGraphicById(String id, Question question) {
        PicQuestion turboGraphic = question.getLinkElement();
        if (turboGraphic != null) {
            Collection<Question> questions = turboGraphic.getQuestions().values();
            for (Question q : questions) {
                if (q != null && (q.getId() != null && q.getId().equals(id))) return true;
            }
            for (Question q : questions) {
                if(q != null && q.getLinkElement() != null && existQuestionInInnerTurboGraphicById(id, q)) return true;
            }
        }
        return false;
    }
}
