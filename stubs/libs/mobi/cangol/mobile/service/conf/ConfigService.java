/*
 * Stand-in for the cangol mobile framework (mobi.cangol.mobile.service.conf.ConfigService): the app's
 * folders. The image folder is <external files dir or files dir>/image, made on first use.
 */
package mobi.cangol.mobile.service.conf;

import android.app.Application;

import java.io.File;

import mobi.cangol.mobile.service.AppService;
import mobi.cangol.mobile.utils.StorageUtils;

public class ConfigService implements AppService {

    private Application context;

    @Override
    public void onCreate(Application context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "ConfigService";
    }

    public File getImageDir() {
        if (context == null) {
            return null;
        }
        File dir = new File(StorageUtils.getFileDir(context), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
