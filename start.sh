#!/bin/bash
# Starts the app: makes sure PostgreSQL runs with the trueguide schema loaded, then launches
# splash_screen under Robolectric and prints the screen it reaches.
# Usage: ./start.sh [mobile password]   (with both, types them into Login and prints the next screen)
set -e
cd "$(dirname "$0")"
pg_isready -h localhost -q || pg_ctlcluster --skip-systemctl-redirect $(ls /etc/postgresql) main start
for i in $(seq 30); do pg_isready -h localhost -q && break; sleep 1; done
if [ -z "$(psql -h localhost -U postgres -d postgres -tAc "select 1 from information_schema.schemata where schema_name='trueguide'")" ]; then
  psql -h localhost -U postgres -d postgres -v ON_ERROR_STOP=1 -q -f src/main/sql/trueguide.sql
fi
mvn -q -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false -Dmobile="$1" -Dpassword="$2" \
  | sed -n '/^==== /,/^====$/p;/^Login stays/p'
