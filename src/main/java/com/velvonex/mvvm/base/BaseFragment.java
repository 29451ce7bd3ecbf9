/*
 * Does the same setup as BaseActivity, spread over the fragment callbacks: initParam in onCreate,
 * inflation in onCreateView, and the model, binding, event wiring, initData and initViewObservable
 * in onViewCreated. Events are observed with the view's lifecycle owner, so a recreated view
 * registers fresh observers and the old ones end with the old view. Navigation and finishing act
 * on the hosting activity.
 */
package com.velvonex.mvvm.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velvonex.sdk.ui.dialog.base.DialogHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An SDK page hosted by ContainerActivity, bound to its layout and view model like BaseActivity.
 * Closing the page closes its container.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    protected V binding;
    protected VM viewModel;

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public void initData() {
    }

    public void initParam() {
    }

    public VM initViewModel() {
        return null;
    }

    public void initViewObservable() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the container adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A model from ViewModelProvider(this) is scoped to the fragment, so a new view of the
        // same fragment gets the same model.
        viewModel = initViewModel();
        if (viewModel == null) {
            // Only a parameterized direct superclass yields the model type; any other shape gets a
            // plain BaseViewModel.
            Type type = getClass().getGenericSuperclass();
            Class<VM> modelClass = type instanceof ParameterizedType
                    ? (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1]
                    : (Class<VM>) BaseViewModel.class;
            viewModel = new ViewModelProvider(this).get(modelClass);
        }
        binding.setVariable(initVariableId(), viewModel);
        // The view's owner is used here, so bound LiveData stops with the view rather than with
        // the fragment.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The model observes the fragment's lifecycle, not the view's. It is added again for each
        // view after onDestroyView has removed it.
        getLifecycle().addObserver(viewModel);
        registerUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            // This pairs with the addObserver in onViewCreated, so each view adds the model only
            // once.
            getLifecycle().removeObserver(viewModel);
        }
    }

    private void registerUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        // requireActivity throws when the fragment is detached. Observers only fire while the
        // view's owner is active.
        uc.showDialogEvent.observe(getViewLifecycleOwner(), title -> DialogHelper.showProgressDialog(requireActivity(), title));
        uc.dismissDialogEvent.observe(getViewLifecycleOwner(), v -> DialogHelper.hideProgressDialog());
        uc.startActivityEvent.observe(getViewLifecycleOwner(), params -> {
            Intent intent = new Intent(requireActivity(), (Class<?>) params.get(BaseViewModel.ParameterField.CLASS));
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        });
        uc.startContainerActivityEvent.observe(getViewLifecycleOwner(), params -> {
            Intent intent = new Intent(requireActivity(), ContainerActivity.class);
            intent.putExtra(ContainerActivity.FRAGMENT, (String) params.get(BaseViewModel.ParameterField.CANONICAL_NAME));
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
            if (bundle != null) {
                intent.putExtra(ContainerActivity.BUNDLE, bundle);
            }
            startActivity(intent);
        });
        uc.finishEvent.observe(getViewLifecycleOwner(), v -> requireActivity().finish());
        uc.finishNoAnimEvent.observe(getViewLifecycleOwner(), v -> {
            requireActivity().finish();
            // There is no transition in either direction, as in BaseActivity.finishNoAnim.
            requireActivity().overridePendingTransition(0, 0);
        });
    }
}
