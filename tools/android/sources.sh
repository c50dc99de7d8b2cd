#!/usr/bin/env bash
# app module, generate-sources: copies the app's sources to the folder that is compiled, less the files
# named in the exclude lists (one path a line, relative to src/main/java; '#' starts a comment).
# Usage: sources.sh <src/main/java> <out dir> <exclude list> [more exclude lists]
set -euo pipefail
SRC=$1; OUT=$2; shift 2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$SRC"/. "$OUT"/
# tools/try-compile.sh builds the stand-ins (stubs/) from source together with the app
[ -n "${TRY_EXTRA_SOURCES:-}" ] && cp -r "$TRY_EXTRA_SOURCES"/. "$OUT"/
n=0
for list in "$@"; do
  [ -f "$list" ] || continue
  while IFS= read -r f; do
    f=${f%%#*}; f=$(echo "$f" | xargs)
    [ -n "$f" ] || continue
    rm -f "$OUT/$f"; n=$((n + 1))
  done < "$list"
done
echo "sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) files built, $n excluded"
