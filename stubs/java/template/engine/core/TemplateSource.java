/*
 * Stand-in for template.engine.core.TemplateSource (outside HTML template engine, not served):
 * the stream a Template reads its text from, and the text's charset.
 */
package template.engine.core;

import java.io.InputStream;
import java.nio.charset.Charset;

public class TemplateSource {
    public InputStream inputStream;
    public Charset charset;
}
