#!/bin/bash
# Installs Debian's prosody when missing and starts it on 127.0.0.1:5222 with .ci/prosody.cfg.lua (chat runs over it).
set -e
cd "$(dirname "$0")/.."
if ! command -v prosody >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
  service prosody stop >/dev/null 2>&1 || true
fi
dir=/tmp/aahar-prosody
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; then exit 0; fi
mkdir -p "$dir"
cp .ci/prosody.cfg.lua "$dir/prosody.cfg.lua"
if [ "$(id -u)" = 0 ]; then
  chown -R prosody "$dir"
  runuser -u prosody -- prosody --config "$dir/prosody.cfg.lua" -D
else
  prosody --config "$dir/prosody.cfg.lua" -D
fi
for i in 1 2 3 4 5 6 7 8 9 10; do
  (echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0 || sleep 1
done 2>/dev/null
echo "prosody did not start" >&2; exit 1
