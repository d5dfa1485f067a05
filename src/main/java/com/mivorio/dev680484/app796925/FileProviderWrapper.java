package com.mivorio.dev680484.app796925;

import android.support.v4.content.FileProvider;

/**
 * A File Provider wrapper
 */
public class FileProviderWrapper extends FileProvider {

}
