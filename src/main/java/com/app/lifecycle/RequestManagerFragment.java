package com.app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.e.a.c_2;

import com.app.core.MemoryTrimListener;

import java.util.HashSet;

public class RequestManagerFragment extends c_2 {

    private final ActivityFragmentLifecycle lifecycle;
    private final HashSet<RequestManagerFragment> childFragments = new HashSet();
    private RequestManagerFragment parentFragment;
    private MemoryTrimListener memoryListener;
    private final TreeNode treeNode = new NoopTreeNode();

    @SuppressLint("ValidFragment")
    public RequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public RequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    private void addChildFragment(RequestManagerFragment child) {
        childFragments.add(child);
    }

    private void removeChildFragment(RequestManagerFragment child) {
        childFragments.remove(child);
    }

    ActivityFragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        parentFragment = RequestManagerRetriever.get().get(f().j());
        if (parentFragment != this) {
            parentFragment.addChildFragment(this);
        }
    }

    public void setMemoryListener(MemoryTrimListener memoryListener) {
        this.memoryListener = memoryListener;
    }

    public MemoryTrimListener getMemoryListener() {
        return memoryListener;
    }

    @Override
    public void m() {
        super.m();
        lifecycle.onStart();
    }

    @Override
    public void p() {
        super.p();
        lifecycle.onStop();
    }

    @Override
    public void r() {
        super.r();
        lifecycle.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != memoryListener) {
            memoryListener.onLowMemory();
        }
    }

    @Override
    public void t() {
        super.t();
        if (parentFragment != null) {
            parentFragment.removeChildFragment(this);
            parentFragment = null;
        }
    }

    private class NoopTreeNode implements  TreeNode{

    }
}
