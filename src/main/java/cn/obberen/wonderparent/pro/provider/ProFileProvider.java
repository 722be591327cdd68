/*
 * Empty subclass that inherits all its behaviour from FileProvider.
 */
package cn.obberen.wonderparent.pro.provider;

import androidx.core.content.FileProvider;

public class ProFileProvider extends FileProvider {
}
