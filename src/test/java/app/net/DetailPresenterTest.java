package app.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.melon.presenter.MelonDetailPresenter;
import app.model.ServiceInfo;
import app.mvp.presenter.DetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of an unpublished mod (code 200021) reaches the presenter's own branch.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPresenterTest extends CatalogServerTestBase {

    private static final String UNPUBLISHED_MOD_ID = "199";

    @Test
    public void unpublishedMod_reachesOnUnpublished() throws Exception {
        final List<String> calls = new ArrayList<>();
        DetailView view = (DetailView) Proxy.newProxyInstance(DetailView.class.getClassLoader(),
                new Class[]{DetailView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return null;
                    }
                });
        ServiceInfo config = new ServiceInfo();
        config.message = UNPUBLISHED_MOD_ID;
        MelonDetailPresenter presenter = new MelonDetailPresenter();
        presenter.setModel(view);
        presenter.setConfig(config);

        presenter.reloadIfNeeded();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !calls.isEmpty();
            }
        });

        assertTrue(calls.contains("onUnpublished"));
        assertFalse(calls.contains("showNetworkError"));
        assertFalse(calls.contains("showMod"));
    }
}
