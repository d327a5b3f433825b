/*
 * Stand-in for template.engine.core.Template (outside HTML template engine, not served): a small
 * block template. Text between "<!-- BEGIN: name -->" and "<!-- END: name -->" is block "name"
 * (blocks nest); "{var}" is replaced by the value assigned to var ("" when none). parse(name)
 * renders a block with the current values and appends it to the block's output, taking in (and
 * emptying) the outputs of the blocks inside it; out() renders the whole text the same way.
 */
package template.engine.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Template {
    private static final Pattern MARK = Pattern.compile("<!--\\s*(BEGIN|END):\\s*([A-Za-z0-9_.]+)\\s*-->");
    private static final Pattern VAR = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");

    private static final class Block {
        final String name;
        final List<Object> parts = new ArrayList<Object>();
        final StringBuilder output = new StringBuilder();

        Block(String name) {
            this.name = name;
        }
    }

    private final Block root = new Block("");
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    private final Map<String, String> values = new HashMap<String, String>();

    public Template(TemplateSource source) throws IOException {
        Charset charset = source.charset != null ? source.charset : Charset.forName("UTF-8");
        String text = new String(readAll(source.inputStream), charset);
        List<Block> stack = new ArrayList<Block>();
        stack.add(root);
        Matcher m = MARK.matcher(text);
        int last = 0;
        while (m.find()) {
            Block current = stack.get(stack.size() - 1);
            current.parts.add(text.substring(last, m.start()));
            last = m.end();
            if ("BEGIN".equals(m.group(1))) {
                Block block = new Block(m.group(2));
                current.parts.add(block);
                blocks.put(block.name, block);
                stack.add(block);
            } else if (stack.size() > 1 && current.name.equals(m.group(2))) {
                stack.remove(stack.size() - 1);
            } else {
                throw new IOException("template: unexpected END of " + m.group(2));
            }
        }
        if (stack.size() != 1) {
            throw new IOException("template: block " + stack.get(stack.size() - 1).name + " not closed");
        }
        root.parts.add(text.substring(last));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void assign(String name, Object value) {
        values.put(name, value == null ? "" : String.valueOf(value));
    }

    public void parse(String blockName) {
        Block block = blocks.get(blockName);
        if (block == null) {
            throw new IllegalArgumentException("template: no block " + blockName);
        }
        block.output.append(render(block));
    }

    public String out() {
        return render(root);
    }

    private String render(Block block) {
        StringBuilder sb = new StringBuilder();
        for (Object part : block.parts) {
            if (part instanceof Block) {
                Block child = (Block) part;
                sb.append(child.output);
                child.output.setLength(0);
            } else {
                Matcher m = VAR.matcher((String) part);
                StringBuffer replaced = new StringBuffer();
                while (m.find()) {
                    String value = values.get(m.group(1));
                    m.appendReplacement(replaced, Matcher.quoteReplacement(value == null ? "" : value));
                }
                m.appendTail(replaced);
                sb.append(replaced);
            }
        }
        return sb.toString();
    }
}
