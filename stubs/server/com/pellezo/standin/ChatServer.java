/*
 * Stand-in for the app's chat server (XMPP, domain msg.example), which can't be had: Apache Vysper
 * on 127.0.0.1 at a free port carries the stream, the login, the routing and ping (urn:xmpp:ping).
 * On top, only what the app's own code expects of its server:
 * - a stream's stanzas are handled, and messages delivered, in the order they came (Vysper hands
 *   both to pools of threads, which can swap them or race a restarted stream's first answer);
 * - login: the user id as name and the token AppServer issued as password (a wrong token is refused);
 *   the app keeps TLS off, so the plain stream counts as secured here (Vysper asks SASL for TLS first);
 * - a chat message goes to the recipient with all its attributes, its body stamped with the sender's
 *   name, avatar and vip (headUrl, isVip) from AppServer's account; the sender gets a receipt, a
 *   message of type "received" with the message's id and as amount the paid messages left (a chat
 *   that costs one, with none left, is refused with error -1);
 * - a message to a user who is not connected is kept in AppServer as that user's letter, in the
 *   shape the app's offline sync reads (letter/letters);
 * - when a paid grade's term is over (see PaymentRoutes.lapsed) the user gets one member-expiry
 *   notice from the member service: a normal message, body type "sxnotify", action "hygq".
 * The app reaches it through the system properties chat.host and chat.port, which start sets.
 */
package com.pellezo.standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLFragment;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.core.base.handler.MessageHandler;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.OfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatServer {

    final AppServer app;
    XMPPServer xmpp;
    NioSocketAcceptor acceptor;
    final ExecutorService delivery = Executors.newSingleThreadExecutor();
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();

    /** A chat server whose accounts and letters are those of app. */
    public ChatServer(AppServer app) {
        this.app = app;
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and sets chat.host and chat.port; returns the port. */
    public int start(int port) throws Exception {
        Store store = new Store();
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(store);
        storage.add(new MemoryRosterManager());
        xmpp = new XMPPServer("msg.example");
        xmpp.setStorageProviderRegistry(storage);
        // TLS stays off (the app's client keeps it off): an empty key store
        xmpp.setTLSCertificateInfo((java.io.InputStream) null, "none");
        xmpp.addEndpoint(new PlainEndpoint(port));
        xmpp.start();
        DefaultServerRuntimeContext context = (DefaultServerRuntimeContext) xmpp.getServerRuntimeContext();
        xmpp.addModule(new XmppPingModule());
        context.addDictionary(new Chats());
        DeliveringInternalInboundStanzaRelay inOrder = new DeliveringInternalInboundStanzaRelay(
                new EntityImpl(null, "msg.example", null), context.getResourceRegistry(), store, store) {
            {
                executor = delivery;
            }
        };
        inOrder.setServerRuntimeContext(context);
        ((StanzaRelayBroker) context.getStanzaRelay()).setInternalRelay(inOrder);
        clock.scheduleWithFixedDelay(this::expire, 500, 500, TimeUnit.MILLISECONDS);
        int bound = acceptor.getLocalAddress().getPort();
        System.setProperty("chat.host", "127.0.0.1");
        System.setProperty("chat.port", String.valueOf(bound));
        return bound;
    }

    public void stop() {
        clock.shutdownNow();
        if (xmpp != null) {
            xmpp.stop();
            xmpp = null;
        }
        delivery.shutdown();
        System.clearProperty("chat.host");
        System.clearProperty("chat.port");
    }

    /**
     * Sends each user whose paid grade's term is over the member-expiry notice (a user who is not
     * connected gets it as a letter, read at the next login), once.
     */
    void expire() {
        List<Stanza> notices = new ArrayList<Stanza>();
        synchronized (app) {
            for (AppServer.Account a : app.accounts.values()) {
                if (PaymentRoutes.lapsed(app, a)) {
                    String ended = new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.gradeEnd));
                    a.gradeEnd = 0;
                    JSONObject body = new JSONObject();
                    try {
                        body.put("title", "Membership expired").put("content", "Your membership ended on " + ended
                                + ": you are back to the free grade. Upgrade to keep its services.");
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    notices.add(new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT)
                            .addAttribute("from", "service@msg.example").addAttribute("to", a.userId + "@msg.example")
                            .addAttribute("type", "normal").addAttribute("timestamp", String.valueOf(System.currentTimeMillis()))
                            .startInnerElement("body", NamespaceURIs.JABBER_CLIENT).addAttribute("type", "sxnotify")
                            .addAttribute("action", "hygq").addAttribute("name", "Member service").addText(body.toString())
                            .endInnerElement().build());
                }
            }
        }
        for (Stanza notice : notices) {
            try {
                xmpp.getServerRuntimeContext().getStanzaRelay().relay(notice.getTo(), notice, new IgnoreFailureStrategy());
            } catch (DeliveryException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * TCP on 127.0.0.1; each new stream starts as secured, since the app's client keeps TLS off, and
     * its stanzas are handled one after another as they come.
     */
    final class PlainEndpoint implements Endpoint {
        final int port;
        ServerRuntimeContext context;

        PlainEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(chain);
            final ProtocolWorker worker = new ProtocolWorker();
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override
                public void sessionCreated(IoSession session) throws Exception {
                    super.sessionCreated(session);
                    ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
                            .setState(SessionState.ENCRYPTED);
                }

                @Override
                public void messageReceived(IoSession session, Object message) throws Exception {
                    if (!(message instanceof Stanza)) {
                        super.messageReceived(session, message);
                        return;
                    }
                    worker.processStanza(context, (SessionContext) session.getAttribute(ATTRIBUTE_VYSPER_SESSION),
                            (Stanza) message, (SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /** Every message stanza goes through Receipts. */
    final class Chats implements HandlerDictionary {
        final StanzaHandler handler = new Receipts();

        public void register(StanzaHandler stanzaHandler) {
        }

        public void seal() {
        }

        public StanzaHandler get(Stanza stanza) {
            return "message".equals(stanza.getName()) ? handler : null;
        }
    }

    /**
     * Vysper's message routing; a chat message a client sends is answered with its receipt. A chat
     * to someone who doesn't follow the sender costs a paid message (letter/check): with none left
     * it is refused with error -1, which the app reads as "upgrade".
     */
    final class Receipts extends MessageHandler {
        @Override
        protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext context, boolean outbound,
                SessionContext session) {
            if (!outbound || session == null || !"chat".equals(stanza.getType())) {
                return super.executeCore(stanza, context, outbound, session);
            }
            int left;
            boolean paid;
            List<Attribute> sender = new ArrayList<Attribute>();
            synchronized (app) {
                AppServer.Account from = app.accounts.get(session.getInitiatingEntity().getNode());
                AppServer.Account to = stanza.getTo() == null ? null : app.accounts.get(stanza.getTo().getNode());
                left = ChatRoutes.paidLeft(app, from);
                paid = to != null && !to.follows.contains(from.userId);
                sender.add(new Attribute("name", from.name));
                sender.add(new Attribute("headUrl", from.avatar));
                sender.add(new Attribute("isVip", String.valueOf(app.vip(from))));
            }
            StanzaBuilder answer = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT).addAttribute("id", stanza.getID());
            if (paid && left <= 0) {
                return answer.addAttribute("type", "error").startInnerElement("error", NamespaceURIs.JABBER_CLIENT)
                        .addAttribute("code", "-1").addAttribute("type", "cancel")
                        .startInnerElement("not-allowed", NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_STANZAS)
                        .endInnerElement().endInnerElement().build();
            }
            super.executeCore(XMPPCoreStanza.getWrapper(stamped(stanza, sender)), context, outbound, session);
            return answer.addAttribute("type", "received").addAttribute("amount", String.valueOf(left)).build();
        }
    }

    /** The message with the sender's attributes on its bodies, in place of any the client sent. */
    static Stanza stamped(Stanza message, List<Attribute> sender) {
        List<XMLFragment> inner = new ArrayList<XMLFragment>();
        for (XMLFragment f : message.getInnerFragments()) {
            if (f instanceof XMLElement && "body".equals(((XMLElement) f).getName())) {
                XMLElement body = (XMLElement) f;
                List<Attribute> attributes = new ArrayList<Attribute>(sender);
                for (Attribute a : body.getAttributes()) {
                    if (!java.util.Arrays.asList("name", "headUrl", "isVip").contains(a.getName())) {
                        attributes.add(a);
                    }
                }
                f = new XMLElement(body.getNamespaceURI(), body.getName(), body.getNamespacePrefix(), attributes, body.getInnerFragments());
            }
            inner.add(f);
        }
        return new Stanza(message.getNamespaceURI(), message.getName(), message.getNamespacePrefix(), message.getAttributes(), inner);
    }

    /** Accounts and letters of AppServer, as Vysper's storage. */
    final class Store implements UserAuthorization, AccountManagement, OfflineStorageProvider {

        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return verifyCredentials(jid.getFullQualifiedName(), password, credentials);
        }

        public boolean verifyCredentials(String username, String password, Object credentials) {
            synchronized (app) {
                AppServer.Account a = app.accounts.get(username.replaceAll("@.*", ""));
                return a != null && a.token.equals(password);
            }
        }

        public void addUser(Entity username, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts come from registration");
        }

        public void changePassword(Entity username, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts come from registration");
        }

        public boolean verifyAccountExists(Entity jid) {
            synchronized (app) {
                return app.accounts.containsKey(jid.getNode());
            }
        }

        /** A message for a user who is not connected: kept as that user's letter, numbered after the last one. */
        public void receive(Stanza stanza) {
            String type = stanza.getAttributeValue("type");
            if (!"message".equals(stanza.getName()) || !"chat".equals(type) && !"normal".equals(type)) {
                return;
            }
            String to = stanza.getTo().getNode();
            String time = stanza.getAttributeValue("timestamp");
            synchronized (app) {
                long seq = 0;
                for (JSONObject l : app.letters) {
                    seq = to.equals(l.optString("to")) ? Math.max(seq, l.optLong("seq")) : seq;
                }
                try {
                    app.letters.add(new JSONObject().put("to", to).put("receiver", to)
                            .put("sender", stanza.getFrom().getNode()).put("seq", String.valueOf(seq + 1))
                            .put("createTimeLong", time != null ? time : String.valueOf(System.currentTimeMillis()))
                            .put("body", new Renderer(stanza).getComplete()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** Letters are fetched by the app over HTTP; nothing is pushed at login. */
        public Collection<Stanza> getStanzasForBareJID(String bareJID) {
            return Collections.emptyList();
        }
    }
}
