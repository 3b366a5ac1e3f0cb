/*
 * Inherits all FileProvider behavior and declares no members of its own.
 */
package com.soltetec.newstar.provider.file;

import android.support.v4.content.FileProvider;

public  class ImagePathProvider extends FileProvider{

}
