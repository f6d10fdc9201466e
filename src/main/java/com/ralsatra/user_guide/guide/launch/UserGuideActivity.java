/*
 * Inflates the guide layout as the content view through data binding and binds a view model built
 * around this activity. Container fragments report actions through OnContainerActionListener, and
 * each action code goes straight to the view model's pressDone.
 */
package com.ralsatra.user_guide.guide.launch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ralsatra.user_guide.R;
import com.ralsatra.user_guide.databinding.ActivityUserGuideBinding;
import com.ralsatra.user_guide.guide.container.OnContainerActionListener;

/**
 * Shows the guide pages passed in "guide_pages". A page's action finishes the guide with that
 * action code.
 */
public class UserGuideActivity extends AppCompatActivity implements OnContainerActionListener {

    /**
     * Created in onCreate and shared by the binding and the action callback.
     */
    private UserGuideActivityVM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUserGuideBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_user_guide);
        viewModel = new UserGuideActivityVM(this);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onContainerAction(String actionCode) {
        viewModel.pressDone(actionCode);
    }
}
