/*
 * Subclasses FileProvider without changes and inherits all of its content-URI file sharing
 * behaviour.
 */
package com.talverel.quick.shortcutmaker.st.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
