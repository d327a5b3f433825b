package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Replacement for smack 3.2.1's org.jivesoftware.smack.packet.Message (the rest of the served smack
 * stays in use): the same public members and XML, plus the fields the app's chat protocol carries
 * (body type and action, sender name and avatar, os, version, vip, source, content, feed id, audio
 * duration, sequence, timestamp, amount) and the type {@code received} that acknowledges a send.
 * The extra body fields are written as attributes of the default {@code <body>}, in the form the
 * app reads back from stored messages (MessageParser.parseChatMessage); sequence, timestamp and
 * amount are attributes of {@code <message>}.
 */
public class Message extends Packet {

    private Type type = Type.normal;
    private String thread;
    private String language;
    private final Set<Subject> subjects = new LinkedHashSet<Subject>();
    private final Set<Body> bodies = new LinkedHashSet<Body>();

    private String bodyType;
    private String action;
    private String os;
    private String version;
    private String name;
    private String avatar;
    private String source;
    private String content;
    private String feedId;
    private boolean vip;
    private int duration;
    private String sequence;
    private String timestamp;
    private String amount;

    public Message() {
    }

    public Message(String to) {
        setTo(to);
    }

    public Message(String to, Type type) {
        setTo(to);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        this.type = type;
    }

    public String getSubject() {
        return getSubject(null);
    }

    public String getSubject(String language) {
        Subject subject = getMessageSubject(language);
        return subject == null ? null : subject.subject;
    }

    private Subject getMessageSubject(String language) {
        language = determineLanguage(language);
        for (Subject subject : subjects) {
            if (language.equals(subject.language)) {
                return subject;
            }
        }
        return null;
    }

    public Collection<Subject> getSubjects() {
        return Collections.unmodifiableCollection(subjects);
    }

    public void setSubject(String subject) {
        if (subject == null) {
            removeSubject("");
            return;
        }
        addSubject(null, subject);
    }

    public Subject addSubject(String language, String subject) {
        language = determineLanguage(language);
        Subject messageSubject = new Subject(language, subject);
        subjects.remove(getMessageSubject(language));
        subjects.add(messageSubject);
        return messageSubject;
    }

    public boolean removeSubject(String language) {
        Subject subject = getMessageSubject(language);
        return subject != null && subjects.remove(subject);
    }

    public boolean removeSubject(Subject subject) {
        return subjects.remove(subject);
    }

    public Collection<String> getSubjectLanguages() {
        Subject defaultSubject = getMessageSubject(null);
        Collection<String> languages = new ArrayList<String>();
        for (Subject subject : subjects) {
            if (!subject.equals(defaultSubject)) {
                languages.add(subject.language);
            }
        }
        return Collections.unmodifiableCollection(languages);
    }

    public String getBody() {
        return getBody(null);
    }

    public String getBody(String language) {
        Body body = getMessageBody(language);
        return body == null ? null : body.message;
    }

    private Body getMessageBody(String language) {
        language = determineLanguage(language);
        for (Body body : bodies) {
            if (language.equals(body.language)) {
                return body;
            }
        }
        return null;
    }

    public Collection<Body> getBodies() {
        return Collections.unmodifiableCollection(bodies);
    }

    public void setBody(String body) {
        if (body == null) {
            removeBody("");
            return;
        }
        addBody(null, body);
    }

    /** Sets the default body and its type ("text", "audio", "image", "pos", "titleText", ...). */
    public void setBody(String body, String bodyType) {
        setBody(body);
        this.bodyType = bodyType;
    }

    public Body addBody(String language, String body) {
        language = determineLanguage(language);
        Body messageBody = new Body(language, body);
        bodies.remove(getMessageBody(language));
        bodies.add(messageBody);
        return messageBody;
    }

    /** Adds a body in the given language and sets the body type. */
    public Body addBody(String language, String body, String bodyType) {
        this.bodyType = bodyType;
        return addBody(language, body);
    }

    public boolean removeBody(String language) {
        Body body = getMessageBody(language);
        return body != null && bodies.remove(body);
    }

    public boolean removeBody(Body body) {
        return bodies.remove(body);
    }

    public Collection<String> getBodyLanguages() {
        Body defaultBody = getMessageBody(null);
        Collection<String> languages = new ArrayList<String>();
        for (Body body : bodies) {
            if (!body.equals(defaultBody)) {
                languages.add(body.language);
            }
        }
        return Collections.unmodifiableCollection(languages);
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String determineLanguage(String language) {
        language = "".equals(language) ? null : language;
        if (language == null && this.language != null) {
            return this.language;
        }
        return language == null ? getDefaultLanguage() : language;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** For a {@link Type#received} acknowledgement: the sequence the server gave the sent message. */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        if (getXmlns() != null) {
            attribute(buf, "xmlns", getXmlns());
        }
        if (language != null) {
            attribute(buf, "xml:lang", language);
        }
        attribute(buf, "id", getPacketID());
        attribute(buf, "to", getTo());
        attribute(buf, "from", getFrom());
        if (type != Type.normal) {
            attribute(buf, "type", type.toString());
        }
        attribute(buf, "seq", sequence);
        attribute(buf, "timestamp", timestamp);
        attribute(buf, "amount", amount);
        buf.append(">");

        Subject defaultSubject = getMessageSubject(null);
        if (defaultSubject != null) {
            buf.append("<subject>").append(StringUtils.escapeForXML(defaultSubject.subject)).append("</subject>");
        }
        for (Subject subject : subjects) {
            if (!subject.equals(defaultSubject)) {
                buf.append("<subject xml:lang=\"").append(subject.language).append("\">")
                        .append(StringUtils.escapeForXML(subject.subject)).append("</subject>");
            }
        }
        Body defaultBody = getMessageBody(null);
        if (defaultBody != null) {
            buf.append("<body");
            attribute(buf, "type", bodyType);
            attribute(buf, "action", action);
            attribute(buf, "os", os);
            attribute(buf, "version", version);
            attribute(buf, "name", name);
            attribute(buf, "headUrl", avatar);
            attribute(buf, "source", source);
            attribute(buf, "msg", content);
            attribute(buf, "feedId", feedId);
            if (vip) {
                attribute(buf, "isVip", "true");
            }
            if (duration > 0) {
                attribute(buf, "duration", String.valueOf(duration));
            }
            buf.append(">").append(StringUtils.escapeForXML(defaultBody.message)).append("</body>");
        }
        for (Body body : bodies) {
            if (!body.equals(defaultBody)) {
                buf.append("<body xml:lang=\"").append(body.language).append("\">")
                        .append(StringUtils.escapeForXML(body.message)).append("</body>");
            }
        }
        if (thread != null) {
            buf.append("<thread>").append(thread).append("</thread>");
        }
        if (type == Type.error && getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append(getExtensionsXML());
        buf.append("</message>");
        return buf.toString();
    }

    private static void attribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message) || !super.equals(o)) {
            return false;
        }
        Message other = (Message) o;
        return type == other.type && bodies.equals(other.bodies) && subjects.equals(other.subjects)
                && eq(language, other.language) && eq(thread, other.thread);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + subjects.hashCode();
        result = 31 * result + (thread != null ? thread.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + bodies.hashCode();
        return result;
    }

    /** A subject in one language. */
    public static class Subject {

        private final String subject;
        private final String language;

        private Subject(String language, String subject) {
            if (language == null || subject == null) {
                throw new NullPointerException("Language and subject cannot be null.");
            }
            this.language = language;
            this.subject = subject;
        }

        public String getLanguage() {
            return language;
        }

        public String getSubject() {
            return subject;
        }

        @Override
        public int hashCode() {
            return 31 * language.hashCode() + subject.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Subject)) {
                return false;
            }
            Subject other = (Subject) o;
            return language.equals(other.language) && subject.equals(other.subject);
        }
    }

    /** A body in one language. */
    public static class Body {

        private final String message;
        private final String language;

        private Body(String language, String message) {
            if (language == null || message == null) {
                throw new NullPointerException("Language and message cannot be null.");
            }
            this.language = language;
            this.message = message;
        }

        public String getLanguage() {
            return language;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int hashCode() {
            return 31 * language.hashCode() + message.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Body)) {
                return false;
            }
            Body other = (Body) o;
            return language.equals(other.language) && message.equals(other.message);
        }
    }

    /** The kind of message; {@code received} is the server's acknowledgement of a sent message. */
    public enum Type {
        normal, chat, groupchat, headline, error, received;

        public static Type fromString(String name) {
            try {
                return Type.valueOf(name);
            } catch (Exception e) {
                return normal;
            }
        }
    }
}
