/*
 * Picks the mark icon drawn for a question on a turbo graphic. manageIcon first classifies the
 * question with checkSingleQuestion. For a linked question it walks the linked graphic tree twice:
 * once for the state of required questions and once for answer sentiment. It then combines both
 * with whether the question itself is answered. The resulting kind code and a color code from
 * chooseColorByType pass through fillIconByState into an icon code, which chooseColorByMark turns
 * into a drawable resource.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphic;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MainMarkColorTurboGraphic;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MainMarkKindTurboGraphic;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MarkAnswerState;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Picture.TurboGraphicDialog.MarkAnswerTurboGraphic;
import com.ralsatra.inspection.ViewQuestion.Model.Mark;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;

import java.util.Collection;
import java.util.List;

public class MarkUtils {

    // Question for mark choice methods

    @MarkAnswerTurboGraphic
    public static int manageIcon (Question question) {
        // Returns an icon code. An unlinked answered question gets kind 1 in its answer color, an
        // unlinked required unanswered question gets icon 1, and any other unlinked question gets
        // 0.
        int singleState = checkSingleQuestion(question);
        if (singleState == 1) { // question with linked turbo graphic
            int requiredState = checkRequiredLinkTreeQuestion(question);
            int answerState = checkAnswerLinkTreeQuestion(question);
            boolean isAnswered = IssuesUtils.isAnswered(question);
            // A required question left unanswered anywhere in the linked tree outranks sentiment.
            // An answered question then gets kind 2: with green color this becomes icon 11, which
            // is ic_mark_green_requaired. An unanswered question gets icon 5.
            if (requiredState == 10) {
                return isAnswered ? fillIconByState(2, chooseColorByType(question)) : 5;
            }
            // Sentiment priority was already settled in checkAnswerLinkTreeQuestion. Positive (6),
            // negative (7) and inert (8) map to kinds 3, 4 and 5 when this question is answered,
            // and to icons 2, 3 and 4 when it is not.
            if (requiredState == 11 || requiredState == 9) {
                if (answerState == 6) {
                    return isAnswered ? fillIconByState(3, chooseColorByType(question)) : 2;
                }
                if (answerState == 7) {
                    return isAnswered ? fillIconByState(4, chooseColorByType(question)) : 3;
                }
                if (answerState == 8) {
                    return isAnswered ? fillIconByState(5, chooseColorByType(question)) : 4;
                }
                // With no sentiment found in the tree, only an answered question gets a mark (kind
                // 6); an unanswered one falls through to 0.
                if (answerState == 5 && isAnswered) {
                    return fillIconByState(6, chooseColorByType(question));
                }
            }
            return 0;
        }
        if (singleState == 2) return fillIconByState(1, chooseColorByType(question));
        if (singleState == 3) return 1;
        return 0;
    }

    @MarkAnswerTurboGraphic
    private int manageIconByExternalAnswer (Question question, boolean isAnswered, @MainMarkKindTurboGraphic int kind, @MarkAnswerTurboGraphic int exceptionIconId) {
        // An answered question gets the icon for kind in its answer color; otherwise the caller's
        // fallback code is returned unchanged.
        if (isAnswered) return fillIconByState(kind, chooseColorByType(question));
        else return exceptionIconId;
    }

    // End - Question for mark choice methods

    // Check question states

    @MarkAnswerState
    public static int checkRequiredLinkTreeQuestion (Question question) {
        // Gives 10 if any required question in the linked tree is unanswered, else 11 if any
        // required question there is answered, else 9. Gives 0 when there is no link.
        PicQuestion elementTG = question.getLinkElement();
        if (elementTG != null) {
            int checkNoRequired = checkNoRequiredLinkQuestion(elementTG);
            if (checkNoRequired == 10) return 10;
            int checkRequired = checkHasRequiredLinkQuestion(elementTG);
            return checkRequired == 11 ? 11 : 9;
        } else return 0;
    }

    @MarkAnswerState
    private static int checkNoRequiredLinkQuestion (PicQuestion turboGraphic) {
        // A required unanswered question at this level returns at once. Otherwise a linked
        // question is searched through checkRequiredLinkTreeQuestion, so the walk covers every
        // depth; 9 means none was found.
        Collection<Question> questions = turboGraphic.getQuestions().values();
        for (Question question : questions) {
            if (question != null) {
                if (question.isRequired() && !IssuesUtils.isAnswered(question)) {
                    return 10;
                } else {
                    if (question.getLinkElement() != null) {
                        int check = checkRequiredLinkTreeQuestion(question);
                        if (check == 10) return 10;
                    }
                }
            }
        }
        return 9;
    }

    @MarkAnswerState
    private static int checkHasRequiredLinkQuestion (PicQuestion turboGraphic) {
        // Same walk looking for a required answered question. It runs only after the walk above
        // returned 9, so the recursive call on a child cannot return 10 and a deeper hit still
        // comes back as 11.
        Collection<Question> questions = turboGraphic.getQuestions().values();
        for (Question question : questions) {
            if (question != null) {
                if (question.isRequired() && IssuesUtils.isAnswered(question)) {
                    return 11;
                } else {
                    if (question.getLinkElement() != null) {
                        int check = checkRequiredLinkTreeQuestion(question);
                        if (check == 11) return 11;
                    }
                }
            }
        }
        return 9;
    }

    @MarkAnswerState
    private static int checkSingleQuestion (Question question) {
        // Order matters: a link outranks the question's own answer, and being answered outranks
        // being required. The codes are 1 linked, 2 answered, 3 required and unanswered, 4
        // otherwise.
        if (question.getLinkElement() != null) {
            return 1;
        } else {
            if (IssuesUtils.isAnswered(question)) {
                return 2;
            } else {
                if (question.isRequired()) return 3;
                else return 4;
            }
        }
    }

    @MarkAnswerState
    private static int checkAnswerLinkTreeQuestion (Question question) {
        // Any negative answer in the tree gives 7, else any positive-only answer gives 6, else any
        // inert-only answer gives 8, else 5. Each probe is a full tree walk, so one tree may be
        // scanned up to three times.
        PicQuestion elementTG = question.getLinkElement();
        if (elementTG != null) {
            int checkNegative = checkNegativeAnswerLinkQuestion(elementTG);
            if (checkNegative == 7) return 7;
            int checkPositive = checkPositiveAnswerLinkQuestion(elementTG);
            if (checkPositive == 6) return 6;
            int checkInert = checkInertAnswerLinkQuestion(elementTG);
            return checkInert == 8 ? 8 : 5;
        } else return 0;
    }

    @MarkAnswerState
    private static int checkNegativeAnswerLinkQuestion (PicQuestion turboGraphic) {
        // A question that matches is never descended into; only a non-matching linked question has
        // its own tree checked.
        Collection<Question> questions = turboGraphic.getQuestions().values();
        for (Question question : questions) {
            if (question != null) {
                if (IssuesUtils.hasNegativeAnswer(question)) {
                    return 7;
                } else if (question.getLinkElement() != null) {
                    int check = checkAnswerLinkTreeQuestion(question);
                    if (check == 7) return 7;
                }
            }
        }
        return 5;
    }

    @MarkAnswerState
    private static int checkPositiveAnswerLinkQuestion (PicQuestion turboGraphic) {
        // Runs only after the negative walk found nothing, so the recursive call on a child's tree
        // cannot return 7 and a deeper positive answer still comes back as 6. The inert walk below
        // relies on both earlier walks in the same way.
        Collection<Question> questions = turboGraphic.getQuestions().values();
        for (Question question : questions) {
            if (question != null) {
                if (IssuesUtils.onlyPositiveAnswer(question)) {
                    return 6;
                } else if (question.getLinkElement() != null) {
                    int check = checkAnswerLinkTreeQuestion(question);
                    if (check == 6) return 6;
                }
            }
        }
        return 5;
    }

    @MarkAnswerState
    private static int checkInertAnswerLinkQuestion (PicQuestion turboGraphic) {
        Collection<Question> questions = turboGraphic.getQuestions().values();
        for (Question question : questions) {
            if (question != null) {
                if (IssuesUtils.onlyInertAnswer(question)) {
                    return 8;
                } else if (question.getLinkElement() != null) {
                    int check = checkAnswerLinkTreeQuestion(question);
                    if (check == 8) return 8;
                }
            }
        }
        return 5;
    }

    @MainMarkColorTurboGraphic
    private static int chooseColorByType (Question question) {
        // Select-type questions are colored by answer sentiment: positive-only values give "p" and
        // color 1, the green table in fillIconByState. Other types get 3 (blue). An unanswered
        // select question gives "no" and then 18, which fillIconByState does not match, so it
        // returns icon 18 directly.
        if (IssuesUtils.isSelectType(question)) {
            String typeQuestion = chooseTypeByValues(question);
            return chooseColorForMark(typeQuestion);
        }
        else return 3;
    }

    public static String chooseTypeByValues (Question question) {
        // The order settles overlaps between the IssuesUtils checks: positive-only wins over
        // inert-only, which wins over any negative.
        if (IssuesUtils.onlyPositiveAnswer(question)) { return "p"; } //positiv
        else if (IssuesUtils.onlyInertAnswer(question)) { return "i"; } //inert
        else if (IssuesUtils.hasNegativeAnswer(question)) { return "n";} //negativ
        else { return "no"; }
    }

    public static int chooseColorForMark (String type) {
        switch (type) {
            case "p": return 1; //positiv
            case "n": return 2; //negativ
            case "i": return 3; //inert
            default: return 18; //blue
        }
    }

    /**
     * Turns an icon code from manageIcon or fillIconByState into a drawable. Any code not listed,
     * including 0, falls back to ic_mark_blue.
     */
    public static int chooseColorByMark (@MarkAnswerTurboGraphic int markColor) {
        switch (markColor) {

            // 1. Inner mark

            case 1: return R.drawable.ic_mark_required;
            case 2: return R.drawable.ic_mark_inner_exist;
            case 3: return R.drawable.ic_mark_inner_exist;
            case 4: return R.drawable.ic_mark_inner_exist;
            case 5: return R.drawable.ic_mark_inner_requaired;

            // 2. Green mark

            case 6:
            case 8: return R.drawable.ic_mark_green;
            case 7: return R.drawable.ic_mark_green_empty;
            case 9: return R.drawable.ic_mark_green_exist;
            case 10: return R.drawable.ic_mark_green_neutral;
            case 11: return R.drawable.ic_mark_green_requaired;

            // 3. Red mark

            case 12: return R.drawable.ic_mark_red;
            case 13: return R.drawable.ic_mark_red_empty;
            case 14:
            case 15:
            case 16: return R.drawable.ic_mark_red_exist;
            case 17: return R.drawable.ic_mark_red_required;

            // 4. Blue mark

            case 18: return R.drawable.ic_mark_blue;
            case 19: return R.drawable.ic_mark_blue_empty;
            case 20:
            case 21:
            case 22: return R.drawable.ic_mark_blue_exist;
            case 23: return R.drawable.ic_mark_blue_requaired;
        }
        return R.drawable.ic_mark_blue;
    }

    @MarkAnswerTurboGraphic
    private static int fillIconByState (@MainMarkKindTurboGraphic int kind, @MainMarkColorTurboGraphic int color) {
        // Any color other than 1, 2 or 3 yields icon 18.
        switch (color) {
            case 1: return fillGreenIconByState(kind);
            case 2: return fillRedIconByState(kind);
            case 3: return fillBlueIconByState(kind);
        }
        return 18;
    }

    @MarkAnswerTurboGraphic
    private static int fillGreenIconByState (@MainMarkKindTurboGraphic int kind) {
        // Kinds 2 to 6 map to icons 11, 8, 9, 10 and 7; kind 1 and any other kind give 6.
        switch (kind) {
            case 2: return 11;
            case 3: return 8;
            case 4: return 9;
            case 5: return 10;
            case 6: return 7;
        }
        return 6;
    }

    @MarkAnswerTurboGraphic
    private static int fillRedIconByState (@MainMarkKindTurboGraphic int kind) {
        // Each code is the green table's code plus 6, for example kind 2 gives 11 + 6 = 17.
        switch (kind) {
            case 2: return 17;
            case 3: return 14;
            case 4: return 15;
            case 5: return 16;
            case 6: return 13;
        }
        return 12;
    }

    @MarkAnswerTurboGraphic
    private static int fillBlueIconByState (@MainMarkKindTurboGraphic int kind) {
        // Each code is the green table's code plus 12, for example kind 6 gives 7 + 12 = 19.
        switch (kind) {
            case 2: return 23;
            case 3: return 20;
            case 4: return 21;
            case 5: return 22;
            case 6: return 19;
        }
        return 18;
    }

    public static Mark getMarkForColor(List<Mark> marks, final String color) {
        // Returns the first mark whose color name equals color, or null. Each color name must be
        // non-null, because equals is called on it.
        for (int i = 0; i < marks.size(); i++) {
            if (marks.get(i).getColorName().equals(color)) {
                return marks.get(i);
            }
        }
        return null;
    }

    private boolean isInnerRequiredMark (@MarkAnswerTurboGraphic int mark) {
        // These are the kind-2 icons of the blue, green and red tables.
        return mark == 23 ||
                mark == 11 ||
                mark == 17;
    }
}
