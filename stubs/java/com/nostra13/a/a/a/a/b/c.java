package com.nostra13.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Library adapter: obfuscated name of universal-image-loader's Md5FileNameGenerator.
 */
public class c extends Md5FileNameGenerator {
}
