/*
 * Passes fragment lifecycle callbacks on to an ActivityFragmentLifecycle: onStart, onStop and
 * onDestroy go straight through, and onLowMemory goes to an optional MemoryTrimListener. On
 * attach, the fragment asks RequestManagerRetriever for the fragment bound to the activity's
 * support FragmentManager and joins that fragment's child set unless the two are the same object.
 * On detach it leaves that set again.
 */
package com.app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.core.MemoryTrimListener;

import java.util.HashSet;

public class RequestManagerFragment extends Fragment {

    private final ActivityFragmentLifecycle lifecycle;
    /**
     * Fragment equality is by identity, so a child that is added twice is held only once.
     */
    private final HashSet<RequestManagerFragment> childFragments = new HashSet();
    private RequestManagerFragment parentFragment;
    private MemoryTrimListener memoryListener;
    /**
     * NoopTreeNode declares no members of its own, so the node returned by getTreeNode adds
     * nothing beyond the TreeNode type.
     */
    private final TreeNode treeNode = new NoopTreeNode();

    @SuppressLint("ValidFragment")
    public RequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. This
     * one builds a fresh lifecycle.
     */
    public RequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    private void addChildFragment(RequestManagerFragment child) {
        childFragments.add(child);
    }

    private void removeChildFragment(RequestManagerFragment child) {
        childFragments.remove(child);
    }

    ActivityFragmentLifecycle getFragmentLifecycle() {
        return lifecycle;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The retriever can return this very fragment. The check below stops a fragment from
        // listing itself as its own child.
        parentFragment = RequestManagerRetriever.get().get(getActivity().getSupportFragmentManager());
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
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The listener is optional. Until setMemoryListener is called, a low-memory signal is
        // dropped.
        if (null != memoryListener) {
            memoryListener.onLowMemory();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is null if the fragment was never attached. Clearing it makes a second
        // onDetach do nothing.
        if (parentFragment != null) {
            parentFragment.removeChildFragment(this);
            parentFragment = null;
        }
    }

    private class NoopTreeNode implements  TreeNode{

    }
}
