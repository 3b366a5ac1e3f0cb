/*
 * Hands Glide's setup calls to one NuggetAppGlideModule created with this object: options,
 * component registration and the manifest-parsing switch all come from it unchanged. No module
 * class is excluded. The request manager factory it gives back creates a new NuggetRequestManager
 * on each build call, passing on the Glide, lifecycle, tree node and context it was handed.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.soltetec.newstar.module.NuggetAppGlideModule;
import com.soltetec.newstar.module.NuggetRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The registration that Glide's annotation processor writes for an app: Glide looks this class up
 * by name, applies the app's NuggetAppGlideModule and builds its request managers as
 * NuggetRequestManager, which NuggetGlide hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance of this class, so all three forwarding methods act on the same
     * module object.
     */
    private final NuggetAppGlideModule appGlideModule = new NuggetAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new anonymous factory on each call; it holds no state of its own.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new NuggetRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
