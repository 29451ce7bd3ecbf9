/*
 * Base for SDK screens. The layout comes from initContentView through data binding. The model
 * comes from initViewModel or is created from the class given as the second type argument, then
 * bound under initVariableId. Its UI events are then wired to dialogs, navigation and finishing.
 * The model observes this activity's lifecycle until onDestroy. Window placement reads the values
 * from setScreenSize, so that call must come before setBottomAndStartWindow, setRootWidthAndHeight
 * or finishAnim.
 */
package com.velvonex.mvvm.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * An SDK screen bound to its layout and view model. onCreate runs initParam, binds the layout and
 * the model, then initData and initViewObservable. In landscape the screen is a panel on the
 * start side, in portrait a sheet at the bottom, sized from setScreenSize.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends FragmentActivity {

    protected V binding;
    protected VM viewModel;
    /**
     * Set only by setScreenSize; it stays false until then, so placement defaults to the portrait
     * sheet.
     */
    private boolean landscape;
    /**
     * 0 means unknown, and setRootWidthAndHeight then falls back to the display metrics.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * The layout resource to inflate; it is read once, before the model exists.
     */
    public abstract int initContentView(Bundle savedInstanceState);

    /**
     * The BR id of the layout variable that receives the model.
     */
    public abstract int initVariableId();

    public void initData() {
    }

    /**
     * Runs before binding, so it may read intent extras but must not touch binding or viewModel,
     * which are still null.
     */
    public void initParam() {
    }

    /**
     * The model to bind; null creates the type argument VM through ViewModelProvider.
     */
    public VM initViewModel() {
        return null;
    }

    /**
     * Runs last in onCreate, when binding, viewModel and the event observers are all set.
     */
    public void initViewObservable() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initViewDataBinding(savedInstanceState);
        // Must come after binding, because it reads viewModel's events.
        registerUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Detaches the model so it stops receiving this activity's lifecycle calls.
            getLifecycle().removeObserver(viewModel);
        }
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        viewModel = initViewModel();
        if (viewModel == null) {
            // Only a parameterized direct superclass yields the model type. E.g. class A extends
            // BaseActivity<ABinding, AModel> gives AModel at index 1, but a subclass of A sees
            // plain A and gets a BaseViewModel.
            Type type = getClass().getGenericSuperclass();
            Class<VM> modelClass = type instanceof ParameterizedType
                    ? (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1]
                    : (Class<VM>) BaseViewModel.class;
            // ViewModelProvider keeps the model across configuration changes, so a recreated
            // activity gets the same instance.
            viewModel = new ViewModelProvider(this).get(modelClass);
        }
        binding.setVariable(initVariableId(), viewModel);
        // Lets LiveData used in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
        getLifecycle().addObserver(viewModel);
    }

    private void registerUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.showDialogEvent.observe(this, title -> DialogHelper.showProgressDialog(this, title));
        uc.dismissDialogEvent.observe(this, v -> DialogHelper.hideProgressDialog());
        uc.startActivityEvent.observe(this, params -> {
            // The keys are the ones BaseViewModel.startActivity puts; a null bundle is passed on
            // and skipped.
            Class<?> clz = (Class<?>) params.get(BaseViewModel.ParameterField.CLASS);
            startActivity(clz, (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE));
        });
        uc.startContainerActivityEvent.observe(this, (Map<String, Object> params) -> startContainerActivity(
                (String) params.get(BaseViewModel.ParameterField.CANONICAL_NAME),
                (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE)));
        uc.finishEvent.observe(this, v -> finish());
        uc.finishNoAnimEvent.observe(this, v -> finishNoAnim());
    }

    /**
     * Closes with the slide-out of the SDK's screens.
     */
    public void finishAnim() {
        finish();
        // There is no enter animation. The exit animation follows the orientation: jh_left_out for
        // the start-side panel, jh_bottom_out for the bottom sheet.
        overridePendingTransition(0, landscape ? R.anim.jh_left_out : R.anim.jh_bottom_out);
    }

    public void finishNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The panel or sheet below is laid out on the window's gravity side.
     */
    public void setBottomAndStartWindow() {
        Window window = getWindow();
        // Landscape places the window at the top start corner and portrait at the bottom. Clearing
        // the dim flag leaves the screen behind fully visible.
        window.setGravity(landscape ? Gravity.START | Gravity.TOP : Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Landscape: as wide as the screen is high, full height. Portrait: full width, as high as the
     * screen is wide.
     */
    public void setRootWidthAndHeight() {
        int width = screenWidth;
        int height = screenHeight;
        // If either dimension is unset, the current display size is used.
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (landscape) {
            // E.g. landscape 2400x1080 gives width 1080 at full height; portrait 1080x2400 gives
            // full width and height 1080.
            params.width = Math.min(width, height);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Math.min(width, height);
        }
        // Applying the attributes makes the window lay out again with the new size.
        getWindow().setAttributes(params);
    }

    public void setScreenSize(boolean landscape, int width, int height) {
        this.landscape = landscape;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * ContainerActivity creates the fragment named by canonicalName and gives it the bundle as its
     * arguments.
     */
    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }
}
