/*
 * Full-screen dialog for browsing the inspection's issues set one level at a time and picking a
 * question, instruction or picture question to jump to. convertToLockable builds each level's rows
 * and marks which are locked, based on answers to earlier required questions. A stack of set ids
 * records the open levels, and the toolbar's back button pops it. Picking an unlocked element
 * passes its id to the listener and closes the dialog. Picking a locked one shows an error
 * instead. The lockableItems list is the same instance the adapter holds, so every screen change
 * rewrites it in place.
 */
package com.ralsatra.inspection.IssuesExplorer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.AnswersUtils;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.Base.Adapter.OnItemClickListener;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.PicQuestion;
import com.ralsatra.inspection.ViewQuestion.Model.Question;
import com.ralsatra.inspection.ViewQuestion.Model.Set;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class IssuesExplorerView extends DialogFragment implements OnItemClickListener, View.OnClickListener {

    /**
     * A set whose visible element count equals this is skipped and its element opened directly.
     */
    public static final int SINGLE_ELEMENT = 1;
    public static final String INSPECTION_KEY = "inspection_key";
    public static final String TAG = IssuesExplorerView.class.getSimpleName();

    private Toolbar toolbar;
    private IssuesExplorerViewAdapter adapter;
    /**
     * The same list object the adapter reads. updateScreen changes its contents but never
     * reassigns it, or the adapter would keep showing the old rows.
     */
    private List<LockableItem> lockableItems;
    /**
     * Ids of the sets whose listings are open, with the issues set id at the bottom. The back
     * handler treats the id "root" as the top level.
     */
    private Stack<String> stack;
    private Inspection inspection;
    private OnTargetQuestionSelectedListener listener;

    /**
     * Puts the inspection into the fragment arguments as a Serializable, so onCreate can read it
     * back when the fragment is recreated.
     */
    public static IssuesExplorerView newInstance(Inspection inspection) {
        IssuesExplorerView issuesExplorerView = new IssuesExplorerView();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INSPECTION_KEY, inspection);
        issuesExplorerView.setArguments(bundle);
        issuesExplorerView.setStyle(STYLE_NO_FRAME, R.style.IssuesExplorerTheme);
        return issuesExplorerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inspection and stack are only set here, so the fragment must be created with arguments,
        // as newInstance does.
        if (getArguments() != null) {
            inspection = (Inspection) getArguments().getSerializable(INSPECTION_KEY);
            stack = new Stack<>();
            stack.push(inspection.getIssuesSet().getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_issues_explorer, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(R.string.issues_explorer_title);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.elements_list);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // This list instance is handed to the adapter and reused by all later screens.
        lockableItems = convertToLockable(inspection.getIssuesSet().getElements());
        adapter = new IssuesExplorerViewAdapter(lockableItems, this);
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Empties both the navigation path and the adapter's shared list.
        stack.clear();
        lockableItems.clear();
    }

    @Override
    public void onClick(View view) {
        // Back at the top level closes the dialog. Otherwise it drops one level and redraws the
        // new top. For example, a stack of [root, A, B] becomes [root, A], and A's elements are
        // shown under A's heading.
        if (stack.peek().equals("root")) {
            dismiss();
        } else {
            stack.pop();
            if (stack.peek().equals("root")) {
                // This local shadows the field; updateScreen copies its contents into the shared
                // list.
                List<LockableItem> lockableItems = convertToLockable(inspection.getIssuesSet().getElements());
                updateScreen(lockableItems, R.string.issues_explorer_title);
            } else {
                Set set = (Set) IssuesUtils.findElementById(stack.peek(),
                        inspection.getIssuesSet().getElements());
                updateScreen(convertToLockable(set.getElements()), set.getHeading());
            }
        }
    }

    public void setOnTargetQuestionSelectedListener(OnTargetQuestionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(int position, View view) {
        LockableItem lockableItem = lockableItems.get(position);
        // Rows of any other type do nothing when tapped.
        switch (lockableItem.getData().getType()) {
            case "set":
                processSetType(lockableItem);
                break;
            case "question":
            case "instuction":
            case "picture_question":
                moveToTargetQuestion(lockableItem);
                break;
        }
    }

    private void processSetType(LockableItem lockableItem) {
        Set set = (Set) lockableItem.getData();
        List<LockableItem> lockableItems = convertToLockable(set.getElements());
        // A set with exactly one visible element skips its own listing and goes straight to that
        // element. Only a set whose listing is shown is a level that back returns from.
        if (lockableItems.size() == SINGLE_ELEMENT) {
            moveToTargetQuestion(lockableItems.get(0));
        } else {
            // Pushed only when a listing is shown, so back returns exactly to the level that was
            // on screen.
            stack.push(set.getId());
            updateScreen(lockableItems, set.getHeading());
        }
    }

    /**
     * Resolves the string resource, then uses the String overload.
     */
    private void updateScreen(List<LockableItem> result, int titleResId) {
        updateScreen(result, getString(titleResId));
    }

    private void updateScreen(List<LockableItem> result, String title) {
        // Clears and refills the adapter's own list, then rebinds every row with
        // notifyDataSetChanged.
        lockableItems.clear();
        lockableItems.addAll(result);
        adapter.notifyDataSetChanged();
        toolbar.setTitle(title);
    }

    private void moveToTargetQuestion(LockableItem lockableItem) {
        // A locked item leaves the dialog open and the stack unchanged.
        if (lockableItem.isLocked()) {
            showErrorDialog();
        } else {
            // clear the stack
            stack.clear();
            if (listener != null) {
                listener.onTargetQuestionSelected(lockableItem.getData().getId());
            }
            dismiss();
        }
    }

    /**
     * Turns one level's elements into rows. A set is locked only if every visible child is locked,
     * which is worked out recursively. A question-like element is locked when checkItemClickable
     * is false. Other types stay unlocked. Nested sets still count toward their own lock state but
     * are left out of the returned list. So a set whose only children are nested sets gets an
     * empty child list and is locked.
     */
    private List<LockableItem> convertToLockable(List<BaseElement> elements) {
        List<LockableItem> lockableItems = new ArrayList<>();
        for (BaseElement element : elements) {
            LockableItem item = new LockableItem(element);
            switch (element.getType()) {
                case "set":
                    item.setLocked(isInsideElementsLocked(
                            convertToLockable(((Set) element).getElements())));
                    break;
                case "question":
                case "instuction":
                case "picture_question":
                    item.setLocked(!checkItemClickable(item.getData()));
                    break;
            }
            if (item.getData().getType().equals("set")
                    && ((Set) item.getData()).isNested()) {
                continue;
            } else {
                lockableItems.add(item);
            }
        }
        return lockableItems;
    }

    /**
     * Returns true for an empty list, so a set with no visible children counts as locked.
     */
    private boolean isInsideElementsLocked(List<LockableItem> items) {
        for (LockableItem item : items) {
            if (!item.isLocked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first non-set element is always clickable. Any other element depends on the previous
     * required question in the whole issues set. A plain question must be answered and itself
     * clickable, so the check walks back the chain. For example, q3 is locked if q2 is answered
     * but q1, before q2, is not. A picture question only needs its own required sub-questions
     * answered.
     */
    private boolean checkItemClickable(BaseElement item1) {
        if (IssuesUtils.isFirstNotSetElement(item1, inspection.getIssuesSet().getElements())) {
            return true;
        }
        BaseElement previousElement = IssuesUtils.getPreviousRequiredQuestion(item1,
                inspection.getIssuesSet().getElements());
        // A fallback result, or a previous element of any other type, leaves the item clickable.
        if (!IssuesUtils.isFallback(previousElement)) {
            switch (previousElement.getType()) {
                case "question":
                    return IssuesUtils.isAnswered((Question) previousElement)
                            && checkItemClickable(previousElement);
                case "picture_question":
                    return AnswersUtils.checkRequiredQuestionsAnswered(
                            new ArrayList<>(((PicQuestion) previousElement).getQuestions().values()));
            }
        }
        return true;
    }

    private void showErrorDialog() {
        // The OK button just closes the message; the explorer stays open.
        new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                .setMessage(R.string.issues_explorer_locked_item_clicked_error)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
