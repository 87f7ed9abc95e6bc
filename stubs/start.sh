#!/usr/bin/env bash
# The start: the stub site (python3 -m http.server) and the API stub on 127.0.0.1, then the app under Robolectric.
# Taps after the start: bash stubs/start.sh imgpayment_main[,id...]
cd "$(dirname "$0")/.." || exit 2
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/site >/tmp/rentatra-site.log 2>&1 &
site=$!
java stubs/ApiServer.java 8766 stubs/api-data.txt >/tmp/rentatra-api.log 2>&1 &
api=$!
trap 'kill $site $api 2>/dev/null' EXIT
sleep 3
mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="${1:-}" 2>&1 | grep -vE '^(Invalid ID|\s+at |java\.|\[Robolectric\] WARN)'
