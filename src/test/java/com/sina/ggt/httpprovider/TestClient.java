package com.sina.ggt.httpprovider;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.domain.config.PageFactory;
import com.sina.ggt.domain.config.ServerFactory;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's ModuleInitializer does before the first request, for tests that host no NBApplication: the
 * server setting and the HTTP client, which sends the token that the supplier gives at each request.
 */
public final class TestClient {

    private TestClient() {
    }

    public static void init(final Supplier<String> token) {
        DomainManager.init(RuntimeEnvironment.getApplication(), new PageFactory(), new ServerFactory());
        HttpApiFactory.init(new ParameterGetter() {
            @Override
            public String getUid() {
                return "";
            }

            @Override
            public String getToken() {
                return token.get();
            }

            @Override
            public String getMarketType() {
                return "";
            }

            @Override
            public String getDeviceToken() {
                return "";
            }

            @Override
            public String getAppVersion() {
                return "1";
            }
        });
    }
}
