-- The XMPP server the app's chat runs against here (Debian's prosody on 127.0.0.1).
-- Its VirtualHost is Const.XmppChatParms.DOMAIN; accounts are made by in-band registration.
local dir = os.getenv("PROSODY_DATA") or "/tmp/aahar-prosody"
data_path = dir
pidfile = dir .. "/prosody.pid"
certificates = dir
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "presence", "offline", "blocklist" }
modules_disabled = { "s2s", "tls" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "chat.service.example"
Component "conference.chat.service.example" "muc"
